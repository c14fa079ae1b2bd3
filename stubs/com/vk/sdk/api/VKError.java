// Stand-in for the VK SDK's VKError (the real SDK cannot be had here): the error a failed or cancelled sign-in reports.
package com.vk.sdk.api;

public class VKError {
    /** Error code of a sign-in the user cancelled (or confirmed with no account set). */
    public static final int VK_CANCELED = -102;

    public final int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VKError(" + errorCode + ")";
    }
}
