package com.sdk.pay.googlewallet;

/**
 * 拿取显示金额回调
 */
public interface _ISDKPayGetSDKShowPriceCallBack {
    /**
     * 成功后的回调
     */
    public void onSuc(String showPrice);

    /**
     * 失败后的回调
     */
    public void onFail();
}
