/*
 * Receives the library init result; SDKPayByGoogleWallet.init ignores both calls.
 */
package com.sdk.pay.googlewallet;

/**
 * GoogleWallet初始化回调接口
 */
public interface _ISDKPayInitByGoogleWalletCallBack {
    public void onSuc();
    public void onFail();
}
