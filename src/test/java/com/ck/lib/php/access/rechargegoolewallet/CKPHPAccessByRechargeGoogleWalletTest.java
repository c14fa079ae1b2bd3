/*
 * Robolectric tests of Google Play purchase verification. sendGoogleWalletPayMsg posts the
 * purchase data and signature, with an order id, to a PHP server object started per test. Each
 * callback is recorded as a string in a blocking queue, which is polled for up to 10 seconds.
 */
package com.ck.lib.php.access.rechargegoolewallet;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.ck.lib.tool.CKRSAProcess;
import com.ck.phpserver.PHPServerStandIn;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Google Play payment verification by the PHP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CKPHPAccessByRechargeGoogleWalletTest {

    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private PHPServerStandIn server;

    @Before
    public void start() throws Exception {
        String privateKey = CKRSAProcess.getInstance().getKeyString(CKRSAProcess.getInstance().getKeyPair(1024).getPrivate());
        server = new PHPServerStandIn(0, privateKey, "sign-key", "app7", "app-key");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aVerifiedPurchaseGivesItsTokenAndProduct() throws Exception {
        String data = new JSONObject().put("orderId", "GPA.1").put("productId", "gems60").put("purchaseToken", "token 1+2").toString();
        // The signature this server accepts is the Base64 of the SHA-256 digest of the exact UTF-8
        // data string, so the data must not change between hashing and sending.
        send(data, Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8))));
        // On success the callback returns the purchase token, the product id and the original
        // data. The token's space and plus sign must come back unchanged.
        assertEquals("onSuc token 1+2|gems60|" + data, got.poll(10, SECONDS));
    }

    @Test
    public void aWrongSignatureFails() throws Exception {
        // The signature is a well-formed Base64 string that is not the digest of the data, so
        // verification must fail.
        send(new JSONObject().put("productId", "gems60").put("purchaseToken", "t").toString(), "bm90IGEgc2lnbmF0dXJl");
        assertEquals("onFail", got.poll(10, SECONDS));
    }

    private void send(String data, String signature) {
        CKPHPAccessByRechargeGoogleWallet.getInstance().sendGoogleWalletPayMsg(data, signature, "order42", server.url() + "/verify/google",
                new _ICKPHPAccessByRechargeGoogleWallet() {
                    @Override
                    public void onSuc(String _purchaseToken, String _productID, String _signatureData) {
                        got.add("onSuc " + _purchaseToken + "|" + _productID + "|" + _signatureData);
                    }

                    @Override
                    public void onFail() {
                        got.add("onFail");
                    }
                });
    }
}
