/*
 * Callback for an order-id request: the order id with SDK extension data, or failure.
 */
package com.ck.lib.php.access.rechargeorderid;

public interface _ICKPHPAccessByRechargeOrderIdCallBack 
{
	void onSuc(String _orderID,String sdkExternData);
	void onFail();

}
