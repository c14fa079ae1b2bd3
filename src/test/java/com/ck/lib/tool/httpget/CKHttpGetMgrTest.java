/*
 * Sends GET requests to a local PHPServerStandIn and records the callback's answer as a label in a
 * queue. A page the server has answers with its body, while a missing page or a bad URL fails with
 * a code.
 */
package com.ck.lib.tool.httpget;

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

/** HTTP GET against the PHP server stand-in, which echoes the query's fields. */
@RunWith(RobolectricTestRunner.class)
public class CKHttpGetMgrTest {

    /**
     * Callback labels arrive here, and each assertion waits up to 10 seconds for one.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private PHPServerStandIn server;

    @Before
    public void start() throws Exception {
        // The server's constructor needs an RSA private key, so a fresh one is made, though these
        // GET tests use no encryption.
        String privateKey = CKRSAProcess.getInstance().getKeyString(CKRSAProcess.getInstance().getKeyPair(1024).getPrivate());
        // Port 0 with server.url() lets each test use whatever address the server reports.
        server = new PHPServerStandIn(0, privateKey, "sign-key", "app7", "app-key");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void getAnswersTheServersPage() throws Exception {
        get(server.url() + "/echo?game=7&name=a+b");
        // The "+" in the query comes back as a space, and the fields come back as a JSON object in
        // query order.
        assertEquals("onSuc {\"game\":\"7\",\"name\":\"a b\"}", got.poll(10, SECONDS));
    }

    @Test
    public void aMissingPageOrABadUrlFails() throws Exception {
        get(server.url() + "/missing");
        // A missing page gives code 1.
        assertEquals("onFaile 1", got.poll(10, SECONDS));
        get("no such url");
        // A URL that cannot be parsed also gives code 1, so the code alone does not tell these two
        // failures apart.
        assertEquals("onFaile 1", got.poll(10, SECONDS));
    }

    private void get(String url) {
        CKHttpGetMgr.getInstance().httpGet(url, new _ICKHttpGetCallBack() {
            @Override
            public void onSuc(String _result) {
                got.add("onSuc " + _result);
            }

            @Override
            public void onFaile(int _code) {
                got.add("onFaile " + _code);
            }
        });
    }
}
