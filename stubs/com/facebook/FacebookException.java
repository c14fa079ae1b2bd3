// Stand-in for the Facebook SDK's FacebookException (the real SDK cannot be had here): the error a Facebook operation reports.
package com.facebook;

/**
 * This stub has only the no-argument constructor; the SDK's class also takes a message and a
 * cause.
 */
public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
