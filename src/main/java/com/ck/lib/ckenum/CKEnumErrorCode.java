/*
 * Two result codes, SUC and FAIL, identified by their constant names.
 */
package com.ck.lib.ckenum;

public enum CKEnumErrorCode {
    SUC,
    FAIL,
}
