package com.sdk.pay.googlewallet;

/**
 * GoogleWallet检查库存回调接口
 */
public interface _ISDKPayCheckByGoogleWalletCallBack {
    /**
     * 充值成功后的回调
     */
    public void onSuc(String purchaseToken,String finishPrice,String signatureData);

    /**
     * 充值失败后的回调
     */
    public void onFail(String purchaseToken);
}
