/*
 * Turns a Play billing response code into an English sentence, logs it in debug mode and shows it
 * in a tip box titled "Google Play" over the given Activity. A null Activity skips only the box:
 * the code and message are still logged first.
 */
package com.sdk.pay.googlewallet.lib;

import android.app.Activity;

import com.ck.lib.tool.CKShowTipBoxMsg;
import com.log.googlewallet.SDKLogMgrByGoogleWallet;

/*
 * 谷歌钱包 返回码提示: tells the user what a Play billing response code means.
 */
public class SDKGoogleWalletLibByResponse {
    private static SDKGoogleWalletLibByResponse _m_instance = new SDKGoogleWalletLibByResponse ();

    public static SDKGoogleWalletLibByResponse getInstance(){
        if(null == _m_instance) _m_instance = new SDKGoogleWalletLibByResponse ();
        return _m_instance;
    }

    /*
     * 显示 返回码 提示窗. The dialog is built on the UI thread by CKShowTipBoxMsg.
     */
    public void showResponse(Activity _activity, int _code){
        String message = getMessage (_code);
        SDKLogMgrByGoogleWallet.getInstance ().log("Google billing response " + _code + ": " + message);
        if(null == _activity) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("SDKGoogleWalletLibByResponse showResponse failed: null == _activity");
            return;
        }
        CKShowTipBoxMsg.getInstance ().showMsg (_activity, "Google Play", message);
    }

    private String getMessage(int _code){
        // Known codes 0 to 8 each map to a fixed sentence; for example 7 gives "You already own
        // this item.". Any other value, such as -1, falls to the default, which quotes the number:
        // "The purchase failed (Google Play response code -1)."
        switch (_code) {
            case 0:
                return "The purchase was completed.";
            case 1:
                return "The purchase was cancelled.";
            case 2:
                return "The Google Play service is unavailable. Please check your network and try again.";
            case 3:
                return "Google Play billing is not available on this device or account.";
            case 4:
                return "This item is not available for purchase.";
            case 5:
                return "The purchase request was invalid (developer error).";
            case 6:
                return "An error occurred during the purchase. Please try again.";
            case 7:
                return "You already own this item.";
            case 8:
                return "You do not own this item.";
            default:
                return "The purchase failed (Google Play response code " + _code + ").";
        }
    }
}
