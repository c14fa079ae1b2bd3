/*
 * Callback receiving the verified purchase details or a failure.
 */
package com.ck.lib.php.access.rechargegoolewallet;

public interface _ICKPHPAccessByRechargeGoogleWallet 
{
	void onSuc		(String _purchaseToken,String _productID,String _signatureData);
	void onFail		();

}
