/*
 * Robolectric tests of guest login and the bind check against a PHP server object built on a fresh
 * 1024-bit RSA key pair: the client gets the public key, and the server gets the private one and
 * the sign key. Callbacks are recorded as strings in a blocking queue. Each test polls the queue
 * for up to 10 seconds per expected callback, so a missing callback shows up as a null mismatch.
 */
package com.ck.lib.php.access.guestlogin;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ck.lib.ckenum.PHPEnumLoginOperationType;
import com.ck.lib.php.access.CKPHPLoginPostData;
import com.ck.lib.tool.CKRSAProcess;
import com.ck.lib.tool.openudid.CKOpenUDIDMgr;
import com.ck.phpserver.PHPServerStandIn;

import java.security.KeyPair;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Guest login against the PHP server stand-in, which decrypts the UID with its private key. */
@RunWith(RobolectricTestRunner.class)
public class CKPHPAccessByGuestLoginTest {

    private static final String SIGN_KEY = "guest-sign-key";

    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private PHPServerStandIn server;
    private String publicKey;
    private Activity activity;

    @Before
    public void start() throws Exception {
        KeyPair keys = CKRSAProcess.getInstance().getKeyPair(1024);
        publicKey = CKRSAProcess.getInstance().getKeyString(keys.getPublic());
        server = new PHPServerStandIn(0, CKRSAProcess.getInstance().getKeyString(keys.getPrivate()), SIGN_KEY, "app7", "app-key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guestLoginAnswersTheUidTheServerDecryptedAndIsNotBound() throws Exception {
        login(SIGN_KEY);
        // The uid in the reply must equal the device UDID, which shows that the value the client
        // encrypted came back as the server's decrypted uid.
        assertEquals("onSuc " + CKOpenUDIDMgr.getInstance().getUDID(activity), got.poll(10, SECONDS));
        isBind();
        assertEquals("onSuc false", got.poll(10, SECONDS));
    }

    @Test
    public void wrongSignOrNoServerFails() throws Exception {
        // A post signed with another key is refused. With the server stopped, both login and
        // isBind must then report onFail within the poll time.
        login("other-key");
        assertEquals("onFail", got.poll(10, SECONDS));
        server.stop();
        login(SIGN_KEY);
        assertEquals("onFail", got.poll(10, SECONDS));
        isBind();
        assertEquals("onFail", got.poll(10, SECONDS));
    }

    /**
     * Builds the login post with the given sign key and the test's public key; only the sign key
     * varies between calls.
     */
    private CKPHPLoginPostData post(String signKey) {
        return new CKPHPLoginPostData(signKey, publicKey, server.url() + "/login", 1, 7, "carrier", "channel", "ad1", "ad2", "sdkad");
    }

    private void login(String signKey) {
        CKPHPAccessByGuestLogin.getInstance().login(activity, PHPEnumLoginOperationType.Login, post(signKey), new _ICKPHPAccessByGuestLoginCallBack() {
            @Override
            public void onSuc(String _json) {
                try {
                    // Only the uid field is kept; a reply that is not JSON is recorded whole, so
                    // the failing assertion shows it.
                    got.add("onSuc " + new JSONObject(_json).getString("uid"));
                } catch (JSONException e) {
                    got.add("onSuc " + _json);
                }
            }

            @Override
            public void onFail() {
                got.add("onFail");
            }
        });
    }

    private void isBind() {
        CKPHPAccessByGuestLogin.getInstance().isBind(activity, post(SIGN_KEY), new _ICKPHPAccessByGuestIsBindCallBack() {
            @Override
            public void onSuc(boolean _isBind) {
                got.add("onSuc " + _isBind);
            }

            @Override
            public void onFail() {
                got.add("onFail");
            }
        });
    }
}
