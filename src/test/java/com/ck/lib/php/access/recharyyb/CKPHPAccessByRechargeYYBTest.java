/*
 * Robolectric tests of YYB payment verification. sendYYBPayMsg posts a try count, account tokens
 * and an order id to a PHP server object started per test. Each callback is recorded as a string
 * in a blocking queue, which is polled for up to 10 seconds.
 */
package com.ck.lib.php.access.recharyyb;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.ck.lib.tool.CKRSAProcess;
import com.ck.phpserver.PHPServerStandIn;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** YYB payment verification by the PHP server stand-in (ret 0 and 1001 both succeed). */
@RunWith(RobolectricTestRunner.class)
public class CKPHPAccessByRechargeYYBTest {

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
    public void aPaidOrderAndItsRepeatBothSucceed() throws Exception {
        // Both calls use the same order id, so the second one is a repeat and must also give
        // onSuc.
        send(0, "order42");  // ret 0
        assertEquals("onSuc", got.poll(10, SECONDS));
        send(0, "order42");  // ret 1001: verified already
        assertEquals("onSuc", got.poll(10, SECONDS));
    }

    @Test
    public void aRefusedPostOrUsedUpTriesFail() throws Exception {
        send(0, "");  // the server answers 400
        assertEquals("onFail", got.poll(10, SECONDS));
        // A try count of 4 fails even with a valid order id, unlike the calls with a count of 0
        // above.
        send(4, "order42");
        assertEquals("onFail", got.poll(10, SECONDS));
    }

    /**
     * Only the try count and the order id vary; the other account fields are fixed values that the
     * server accepts in the passing test.
     */
    private void send(int tries, String orderId) {
        CKPHPAccessByRechargeYYB.getInstance().sendYYBPayMsg(tries, "openid", "kp_actoken", "open1", "access1", "pf1", "pfkey1", "1", "qq", "1",
                orderId, server.url() + "/verify/yyb", new _ICKPHPAccessByRechargeYYB() {
                    @Override
                    public void onSuc() {
                        got.add("onSuc");
                    }

                    @Override
                    public void onFail() {
                        got.add("onFail");
                    }
                });
    }
}
