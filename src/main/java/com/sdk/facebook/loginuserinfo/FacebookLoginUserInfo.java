/*
 * Keeps only the id and name fields of a Graph API user object; optString turns a missing field
 * into an empty string rather than null.
 */
package com.sdk.facebook.loginuserinfo;

import org.json.JSONObject;

public class FacebookLoginUserInfo {

    private String _m_sId;
    private String _m_sName;

    public FacebookLoginUserInfo(JSONObject _userInfoJson) {
        _m_sId = _userInfoJson.optString("id");
        _m_sName = _userInfoJson.optString("name");
    }

    public String id(){
        return _m_sId;
    }

    public String Name(){
        return _m_sName;
    }
}
