package com.sdk.facebook.loginuserinfo;

import org.json.JSONObject;

/**
 * The constructor stores nothing, so id() and Name() always return null.
 */
public class FacebookLoginUserInfo {

    private String _m_sId;
    private String _m_sName;

    public FacebookLoginUserInfo(JSONObject _userInfoJson) {
    }

    public String id(){
        return _m_sId;
    }

    public String Name(){
        return _m_sName;
    }
}
