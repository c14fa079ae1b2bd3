/*
 * Holds a Graph API friends response as JSON text, serialized once at construction.
 */
package com.sdk.facebook.appfriends;

import org.json.JSONObject;

public class FacebookAppFriendsData {
    private String _m_sAppFriendsJson;
    public String appFriendsJson(){
        return _m_sAppFriendsJson;
    }
    public FacebookAppFriendsData(JSONObject _dataJason) {
        _m_sAppFriendsJson =  _dataJason.toString();
    }
}
