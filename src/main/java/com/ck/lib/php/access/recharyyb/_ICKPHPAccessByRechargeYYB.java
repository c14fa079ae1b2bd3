/*
 * Callback telling the caller whether the YYB order was verified.
 */
package com.ck.lib.php.access.recharyyb;

public interface _ICKPHPAccessByRechargeYYB 
{
	void onSuc();
	void onFail();

}
