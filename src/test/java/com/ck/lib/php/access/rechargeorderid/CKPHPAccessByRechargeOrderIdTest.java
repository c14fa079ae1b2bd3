/*
 * Robolectric tests of the four order-id requests, each sent to its own path on a PHP server
 * object built with the sign key, app id and app key below. Every callback is recorded as one
 * string in a blocking queue. orderId(amount) takes the next entry and checks it, so the calls
 * must run one at a time, in the order their answers are read.
 */
package com.ck.lib.php.access.rechargeorderid;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ck.lib.php.access.CKPHPRechargeOrderIdPostData;
import com.ck.lib.tool.CKMd5Mgr;
import com.ck.lib.tool.CKRSAProcess;
import com.ck.phpserver.PHPServerStandIn;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order ids (generic, UC, Huawei, Vivo) from the PHP server stand-in, which checks the sorted sign. */
@RunWith(RobolectricTestRunner.class)
public class CKPHPAccessByRechargeOrderIdTest {

    private static final String SIGN_KEY = "recharge-sign-key";
    private static final String APP_KEY = "app-key";
    private static final String APP_ID = "app7";

    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private PHPServerStandIn server;

    @Before
    public void start() throws Exception {
        String privateKey = CKRSAProcess.getInstance().getKeyString(CKRSAProcess.getInstance().getKeyPair(1024).getPrivate());
        server = new PHPServerStandIn(0, privateKey, SIGN_KEY, APP_ID, APP_KEY);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachChannelGetsANewOrderIdAndItsSdkValue() throws Exception {
        CKPHPAccessByRechargeOrderId orders = CKPHPAccessByRechargeOrderId.getInstance();
        // The generic and Vivo answers are checked with amount "6", and the UC and Huawei answers
        // with "6.00". The two-decimal form is expected in the signed value for those two channels
        // only.
        orders.getRechargeOrderId(APP_ID, extend("google"), post(SIGN_KEY, "/order"), callBack());
        String generic = orderId("6");
        orders.getUCRechargeOrderId(APP_ID, post(SIGN_KEY, "/order/uc"), "uc-sid-1", callBack());
        String uc = orderId("6.00");
        orders.getHuaWeiRechargeOrderId(APP_ID, extend("huawei"), post(SIGN_KEY, "/order/huawei"), callBack());
        String huawei = orderId("6.00");
        // Vivo is sent with no extend data.
        orders.getVivoRechargeOrderId(APP_ID, null, post(SIGN_KEY, "/order/vivo"), callBack());
        String vivo = orderId("6");
        // Each request must get its own order id.
        assertNotEquals(generic, uc);
        assertNotEquals(huawei, vivo);
    }

    @Test
    public void aWrongSignOrNoServerFails() throws Exception {
        // A post signed with another key fails, and so does a correctly signed post to a path the
        // server does not serve.
        CKPHPAccessByRechargeOrderId.getInstance().getRechargeOrderId(APP_ID, null, post("other-key", "/order"), callBack());
        assertEquals("onFail", got.poll(10, SECONDS));
        CKPHPAccessByRechargeOrderId.getInstance().getUCRechargeOrderId(APP_ID, post(SIGN_KEY, "/missing"), "uc-sid-1", callBack());
        assertEquals("onFail", got.poll(10, SECONDS));
    }

    /** The order id the callback got; its SDK value must be the server's md5(order id + amount + app key). */
    private String orderId(String amount) throws InterruptedException {
        String answer = got.poll(10, SECONDS);
        // A null answer means no callback arrived within 10 seconds.
        assertTrue(answer, answer != null && answer.startsWith("onSuc "));
        // The second space-separated token is the id. Comparing the whole answer then forces the
        // SDK value to be exactly the MD5; for example id X with amount 6.00 needs the MD5 of
        // "X6.00app-key".
        String id = answer.split(" ")[1];
        assertEquals("onSuc " + id + " " + CKMd5Mgr.getInstance().getMD5(id + amount + APP_KEY), answer);
        return id;
    }

    private static CKRechargeOrderIdSDKExtendData extend(String type) {
        // Adds a productName entry to extend data of the given channel type.
        CKRechargeOrderIdSDKExtendData extend = new CKRechargeOrderIdSDKExtendData(type);
        extend.addData("productName", "60 gems");
        return extend;
    }

    private CKPHPRechargeOrderIdPostData post(String signKey, String path) {
        return new CKPHPRechargeOrderIdPostData("ad1", "ad2", "7", "carrier", "1", server.url() + path, signKey, "acc1", "player1",
                "6", "0.99", "60", "s3", "1", "gems60", "60 gems", "sdk.gems60", null, "ext info");
    }

    private _ICKPHPAccessByRechargeOrderIdCallBack callBack() {
        return new _ICKPHPAccessByRechargeOrderIdCallBack() {
            @Override
            public void onSuc(String _orderID, String sdkExternData) {
                got.add("onSuc " + _orderID + " " + sdkExternData);
            }

            @Override
            public void onFail() {
                got.add("onFail");
            }
        };
    }
}
