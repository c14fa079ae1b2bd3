package com.ck.lib.php.access;

/**
 * Immutable login configuration; only sdkadfrom is required by getPHPPostData, the other strings
 * may be null.
 */
public final class CKPHPLoginPostData {
    // region 变量字段

    /**
     * 登录签名
     */
    private String _m_sLoginSignKey;
    /**
     * 登录php url
     */
    private String _m_sLoginSignUrl;
    /**
     * 暂时用于 RSA 的私钥
     */
    private String _m_sRSAprivateKey;
    /**
     * 平台id
     */
    private int _m_iPlatformID;
    /**
     * 游戏id
     */
    private int _m_iGameID;
    /**
     * 运营商
     */
    private String _m_sCarrier;
    /**
     * 运营渠道
     */
    private String _m_sChannal;
    /**
     * adfrom1
     */
    private String _m_sAdfrom1;
    /**
     * adfrom2
     */
    private String _m_sAdfrom2;

    /**
     * sdkadfrom 对接sdk后台渠道标识
     */
    private String _m_sSDKAdfrom;
    // endregion

    // region 初始化

    /**
     * 构造函数
     *
     * @param _loginSignKey  登录签名  传null默认
     * @param _rsaprivateKey 传null默认
     * @param _loginSignUrl  登录php  传null默认
     * @param _platformID    平台id
     * @param _gameID        游戏id
     * @param _carrier       运营商 传null默认
     * @param _channal       运营渠道 传null默认
     * @param _adfrom1       adfrom1 传null默认
     * @param _adfrom2       adfrom2 传null默认
     * @param _sdkAdfrom     sdkadfrom 对接sdk后台渠道标识
     */
    public CKPHPLoginPostData(
            String _loginSignKey,
            String _rsaprivateKey,
            String _loginSignUrl,
            int _platformID,
            int _gameID,
            String _carrier,
            String _channal,
            String _adfrom1,
            String _adfrom2,
            String _sdkAdfrom
    ) {
        _m_sLoginSignKey = _loginSignKey;
        _m_sRSAprivateKey = _rsaprivateKey;
        _m_sLoginSignUrl = _loginSignUrl;
        _m_iPlatformID = _platformID;
        _m_iGameID = _gameID;
        _m_sCarrier = _carrier;
        _m_sChannal = _channal;
        _m_sAdfrom1 = _adfrom1;
        _m_sAdfrom2 = _adfrom2;
        _m_sSDKAdfrom = _sdkAdfrom;
    }
    // endregion

    // region 外部接口

    public String getLoginSignKey() {
        return _m_sLoginSignKey;
    }

    /**
     * Despite its name, this returns the value passed as _rsaprivateKey.
     */
    public String getRSAPublicKey() {
        return _m_sRSAprivateKey;
    }

    public String getLoginSignUrl() {
        return _m_sLoginSignUrl;
    }

    public int getPlatformID() {
        return _m_iPlatformID;
    }

    public int getGameID() {
        return _m_iGameID;
    }

    public String getCarrier() {
        return _m_sCarrier;
    }

    /**
     * Channel is stored but not written into the login request body.
     */
    public String getChannal() {
        return _m_sChannal;
    }

    public String getAdfrom1() {
        return _m_sAdfrom1;
    }

    public String getAdfrom2() {
        return _m_sAdfrom2;
    }

    /**
     * Must be non-null and non-empty, or getPHPPostData returns null.
     */
    public String getSDKAdform() {
        return _m_sSDKAdfrom;
    }
    // endregion
}
