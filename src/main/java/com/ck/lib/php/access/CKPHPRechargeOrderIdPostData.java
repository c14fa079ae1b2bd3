/*
 * Holds the parameters for a recharge order request, all as strings: the login-side identifiers
 * and the third-party order details. Every value is set through a single 19-argument constructor
 * and read back through getters. The RMB amount is the only value that can change afterwards,
 * through resetRMBMoney. The constructor's parameters are positional, and their order differs from
 * the field order, so callers must match the signature exactly.
 */
package com.ck.lib.php.access;

public final class CKPHPRechargeOrderIdPostData {
    // region 变量字段

    //登录参数
    private String _m_sAdfrom1;
    /**
     * These five fields, together with the callback URL, form the login-side group.
     */
    private String _m_sAdfrom2;
    private String _m_sGameId;
    private String _m_sCarrier;
    private String _m_sPlatformId;
    private String _m_sRechargeCallBackUrl;

    //三方订单参数
    private String _m_sRechargeSignUrl;
    private String _m_sRechargeSignKey;
    private String _m_sAccountId;
    private String _m_sPlayerId;
    /**
     * Amounts, quantity and IDs are kept as raw strings, and nothing here parses or validates
     * them.
     */
    private String _m_sRMBMoney;
    private String _m_sUSMoney;
    private String _m_sCurrency;
    private String _m_sServerId;
    private String _m_sNum;
    private String _m_sGameProductId;
    private String _m_sGameProductName;
    private String _m_sSDKProductId;
    private String _m_sGameExtInfo;

    // endregion

    // region 外部调用接口
    //构造函数
    public CKPHPRechargeOrderIdPostData(
            String _adfrom1,
            String _adfrom2,
            String _gameId,
            String _carrier,
            String _platformId,
            String _rechargeSignUrl,
            String _rechargeSignKey,
            String _accountId,
            String _playerId,
            String _rmbMoney,
            String _usMoney,
            String _currency,
            String _serverId,
            String _num,
            String _gameProductId,
            String _gameProductName,
            String _sdkProductId,
            String _rechargeCallBackUrl,
            String _gameExtInfo
    ) {
        // Each argument is assigned to its field as given; null or empty strings are stored
        // unchanged.
        _m_sAdfrom1 = _adfrom1;
        _m_sAdfrom2 = _adfrom2;
        _m_sGameId = _gameId;
        _m_sCarrier = _carrier;
        _m_sPlatformId = _platformId;
        // The callback URL is the 18th constructor argument, between the SDK product ID and the
        // game extra info, not next to the other login parameters.
        _m_sRechargeCallBackUrl = _rechargeCallBackUrl;
        _m_sRechargeSignUrl = _rechargeSignUrl;
        _m_sRechargeSignKey = _rechargeSignKey;
        _m_sAccountId = _accountId;
        _m_sPlayerId = _playerId;
        _m_sRMBMoney = _rmbMoney;
        _m_sUSMoney = _usMoney;
        _m_sCurrency = _currency;
        _m_sServerId = _serverId;
        _m_sNum = _num;
        _m_sGameProductId = _gameProductId;
        _m_sGameProductName = _gameProductName;
        _m_sSDKProductId = _sdkProductId;
        _m_sGameExtInfo = _gameExtInfo;
    }

    /**
     * Replaces the stored RMB amount with no check, so null or non-numeric text is accepted. Later
     * calls to getRMBMoney see the new value.
     */
    public void resetRMBMoney(String _value) {
        _m_sRMBMoney = _value;
    }

    public String getAdfrom1() {
        return _m_sAdfrom1;
    }

    public String getAdfrom2() {
        return _m_sAdfrom2;
    }

    public String getGameId() {
        return _m_sGameId;
    }

    public String getCarrier() {
        return _m_sCarrier;
    }

    public String getPlatformId() {
        return _m_sPlatformId;
    }

    public String getRechargeCallBackUrl() {
        return _m_sRechargeCallBackUrl;
    }

    public String getRechargeSignUrl() {
        return _m_sRechargeSignUrl;
    }

    public String getRechargeSignKey() {
        return _m_sRechargeSignKey;
    }

    public String getAccountId() {
        return _m_sAccountId;
    }

    public String getPlayerId() {
        return _m_sPlayerId;
    }

    /**
     * Returns the constructor value, or the value from the most recent resetRMBMoney call.
     */
    public String getRMBMoney() {
        return _m_sRMBMoney;
    }

    public String getUSMoney() {
        return _m_sUSMoney;
    }

    public String getCurrency() {
        return _m_sCurrency;
    }

    public String getServerId() {
        return _m_sServerId;
    }

    public String getNum() {
        return _m_sNum;
    }

    public String getGameProductId() {
        return _m_sGameProductId;
    }

    public String getGameProductName() {
        return _m_sGameProductName;
    }

    /**
     * The accessor ends in "ID" although the field and the constructor parameter spell it "Id".
     */
    public String getSDKProductID() {
        return _m_sSDKProductId;
    }

    public String getGameExtInfo() {
        // Returns the game extra info string exactly as it was given, the last constructor
        // argument.
        return _m_sGameExtInfo;
    }
    // endregion


}
