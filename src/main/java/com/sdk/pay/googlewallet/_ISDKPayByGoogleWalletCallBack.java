package com.sdk.pay.googlewallet;

/**
 * GoogleWallet支付回调接口
 */
public interface _ISDKPayByGoogleWalletCallBack {
    /**
     * 充值成功后的回调
     */
    public void onSuc(String _purchaseData, String _signature, String _gameOrderID);

    /**
     * 充值失败后的回调
     */
    public void onFail(String _sdkProductId);
}
