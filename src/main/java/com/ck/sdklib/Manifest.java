/*
 * Exposes one permission name string as a constant for other code.
 */
package com.ck.sdklib;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.talvilin.google.masterasnov.permission.C2D_MESSAGE";
	}
}
