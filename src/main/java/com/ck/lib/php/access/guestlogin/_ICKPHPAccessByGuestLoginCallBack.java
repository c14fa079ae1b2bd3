/*
 * Receives the guest login outcome: onSuc gets the server's whole reply text, onFail carries no
 * reason, and either may be called from a worker thread.
 */
package com.ck.lib.php.access.guestlogin;

/********************************************
 * 与PHP交互 登陆回调接口
 *********************************************/
public interface _ICKPHPAccessByGuestLoginCallBack
{
	/**********************************************
	 * .主接口
	 **********************************************/
	/******************************
	 * 函数说明：登陆成功
	 * @param _json: String 类型
	 * 						返回json
	 ******************************/
	public abstract void onSuc (String _json);
	public abstract void onFail ();
}
