package com.sdk.pay.googlewallet;

/**
 * GoogleWallet完成支付消费商品回调接口
 */
public interface _ISDKPayFinishPayByGoogleWalletCallBack {
    /**
     * 充值成功后的回调
     */
    public void onSuc(String _productId, String _moneyNum);

    /**
     * 充值失败后的回调
     */
    public void onFail();
}
