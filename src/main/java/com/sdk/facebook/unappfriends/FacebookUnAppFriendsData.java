/*
 * Stores a Graph response's JSON as text, converted once when constructed; a null argument throws
 * a NullPointerException there.
 */
package com.sdk.facebook.unappfriends;

import org.json.JSONObject;

public class FacebookUnAppFriendsData {
	// 成员变量
	private String _m_sUnAppFriendsJson;

	// 构造
	public FacebookUnAppFriendsData(JSONObject _dataJason) {
		_m_sUnAppFriendsJson = _dataJason.toString();
	}

	// 方法
	public String unAppFriendsJson() {
		return _m_sUnAppFriendsJson;
	}
}
