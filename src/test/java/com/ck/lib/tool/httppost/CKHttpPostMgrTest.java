/*
 * Checks both ways CKHttpPostMgr posts against a local PHPServerStandIn: a raw JSON body and a map
 * of form fields, sent to an /echo page that sends back what it got. Every request answers
 * asynchronously through one shared callback, which writes a tagged line into a blocking queue.
 * Each test waits up to ten seconds for the next line, so the asserts follow the order in which
 * the requests were sent. A new server is started before each test and stopped after it.
 */
package com.ck.lib.tool.httppost;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.ck.lib.tool.CKRSAProcess;
import com.ck.phpserver.PHPServerStandIn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTP POST (JSON body and form fields) against the PHP server stand-in, which echoes the fields. */
@RunWith(RobolectricTestRunner.class)
public class CKHttpPostMgrTest {

    /**
     * The callback may run on another thread, and the test thread blocks on poll until it does.
     * Poll gives null after its timeout, so a lost callback fails the assert instead of hanging
     * the test.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private final _ICKHttpPostCallBack callBack = new _ICKHttpPostCallBack() {
        @Override
        public void onSuc(String _result) {
            got.add("onSuc " + _result);
        }

        @Override
        public void onFaile(int _code) {
            got.add("onFaile " + _code);
        }
    };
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
    public void jsonAndFormPostsReachTheServer() throws Exception {
        CKHttpPostMgr.getInstance().postDataByAJ(server.url() + "/echo", "{\"role\":\"mage 7\"}", callBack);
        assertEquals("onSuc {\"role\":\"mage 7\"}", got.poll(10, SECONDS));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("role", "mage 7");
        fields.put("sign", "a&b=c");
        CKHttpPostMgr.getInstance().postDataByData(server.url() + "/echo", fields, callBack);
        // The echo is parsed as JSON, so the order of fields in the reply does not matter. The
        // "a&b=c" value checks that & and = inside a value survive the form encoding.
        JSONObject echoed = new JSONObject(got.poll(10, SECONDS).substring("onSuc ".length()));
        assertEquals("mage 7|a&b=c", echoed.getString("role") + "|" + echoed.getString("sign"));
    }

    @Test
    public void aMissingPageOrABadUrlFails() throws Exception {
        CKHttpPostMgr.getInstance().postDataByAJ(server.url() + "/missing", "{}", callBack);
        // For the JSON post a missing page reports the HTTP status, 404. The form post below
        // reports 1 both for a missing page and for a URL that cannot be used.
        assertEquals("onFaile 404", got.poll(10, SECONDS));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("role", "mage 7");
        CKHttpPostMgr.getInstance().postDataByData(server.url() + "/missing", fields, callBack);
        assertEquals("onFaile 1", got.poll(10, SECONDS));
        CKHttpPostMgr.getInstance().postDataByData("no such url", fields, callBack);
        assertEquals("onFaile 1", got.poll(10, SECONDS));
    }
}
