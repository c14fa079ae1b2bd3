/*
 * Checks the SDK login client against a local PHPServerStandIn: each test starts a fresh server
 * with the private half of a new RSA pair, the shared sign key and the app id, and gives the
 * client the public half through post(). The client answers on its callbacks, and callBack() turns
 * each answer into a label in the got queue. Tests then poll the labels in the order of their
 * calls. Calls within one test share the server's state, so a bind made early changes the answer
 * to a later bind.
 */
package com.ck.lib.php.access.sdklogin;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ck.lib.ckenum.PHPEnumLoginOperationType;
import com.ck.lib.php.access.CKPHPLoginPostData;
import com.ck.lib.php.access.guestlogin.CKPHPAccessByGuestLogin;
import com.ck.lib.php.access.guestlogin._ICKPHPAccessByGuestIsBindCallBack;
import com.ck.lib.tool.CKRSAProcess;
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

/** SDK login, bind and forced bind, and the guest login through an SDK, against the PHP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CKPHPAccessBySDKLoginTest {

    /**
     * Passed both to the server and to post(); any other key, such as "other-key", makes the
     * server refuse the login.
     */
    private static final String SIGN_KEY = "sdk-sign-key";
    private static final String APP_ID = "app7";

    /**
     * Callback labels land here and each assertion takes them with a 10-second poll, which yields
     * null rather than blocking forever when no callback comes.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    private PHPServerStandIn server;
    private String publicKey;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Only the private key goes to the server; the public key is kept as text for each post
        // data the client builds.
        KeyPair keys = CKRSAProcess.getInstance().getKeyPair(1024);
        publicKey = CKRSAProcess.getInstance().getKeyString(keys.getPublic());
        // Port 0 plus server.url() lets each test use whatever address the server reports instead
        // of a fixed one.
        server = new PHPServerStandIn(0, CKRSAProcess.getInstance().getKeyString(keys.getPrivate()), SIGN_KEY, APP_ID, "app-key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Each test builds its own server in start(), so state such as binds never carries from
        // one test to the next.
        server.stop();
    }

    @Test
    public void sdkLoginThenBindTiesTheGuestToTheAccount() throws Exception {
        login(PHPEnumLoginOperationType.Login, "acc1", SIGN_KEY, "/login");
        assertEquals("onLoginSuc acc1", got.poll(10, SECONDS));
        // The bind comes after the login of the same account, and isBind then uses the same post
        // data to ask whether that guest is bound.
        login(PHPEnumLoginOperationType.bind, "acc1", SIGN_KEY, "/login");
        assertEquals("onBindSuc acc1", got.poll(10, SECONDS));
        CKPHPAccessByGuestLogin.getInstance().isBind(activity, post(SIGN_KEY, "/login"), new _ICKPHPAccessByGuestIsBindCallBack() {
            @Override
            public void onSuc(boolean _isBind) {
                got.add("isBind " + _isBind);
            }

            @Override
            public void onFail() {
                got.add("isBind onFail");
            }
        });
        assertEquals("isBind true", got.poll(10, SECONDS));
    }

    @Test
    public void refusedBindsReachTheirCallbacks() throws Exception {
        // All four calls hit one server, so each refusal depends on the binds before it: acc1 is
        // bound first, then rebinding acc1, binding acc2 and force-binding acc2 are each refused.
        login(PHPEnumLoginOperationType.bind, "acc1", SIGN_KEY, "/login");
        assertEquals("onBindSuc acc1", got.poll(10, SECONDS));
        login(PHPEnumLoginOperationType.bind, "acc1", SIGN_KEY, "/login");  // account bound already: 202306
        assertEquals("onBindFail", got.poll(10, SECONDS));
        login(PHPEnumLoginOperationType.bind, "acc2", SIGN_KEY, "/login");  // guest bound already: 202308
        assertEquals("onBindFail", got.poll(10, SECONDS));
        login(PHPEnumLoginOperationType.forcedBind, "acc2", SIGN_KEY, "/login");  // guest bound to acc1: 202307
        assertEquals("onForcedBindFail", got.poll(10, SECONDS));
    }

    @Test
    public void wrongSignOrNoSdkAdfromFailsTheLoginAndAMissingPageFailsThePost() throws Exception {
        login(PHPEnumLoginOperationType.Login, "acc1", "other-key", "/login");
        assertEquals("onLoginFail", got.poll(10, SECONDS));
        // Same as post(SIGN_KEY, "/login") except the last argument is empty instead of "sdkad",
        // and the server then answers with a refused login.
        CKPHPLoginPostData noSdkAdfrom = new CKPHPLoginPostData(SIGN_KEY, publicKey, server.url() + "/login", 1, 7, "carrier", "channel", "ad1", "ad2", "");
        CKPHPAccessBySDKLogin.getInstance().login(activity, PHPEnumLoginOperationType.Login, APP_ID, noSdkAdfrom, new JSONObject().put("uid", "acc1"), callBack());
        assertEquals("onLoginFail", got.poll(10, SECONDS));
        login(PHPEnumLoginOperationType.Login, "acc1", SIGN_KEY, "/missing");
        // A page the server does not have fails the request itself, which reaches onPostDataFail
        // rather than onLoginFail.
        assertEquals("onPostDataFail", got.poll(10, SECONDS));
    }

    @Test
    public void guestLoginThroughTheSdkAnswersTheDecryptedUid() throws Exception {
        // The guest path reads the id under the key "UID", not "uid" as login() sends it.
        CKPHPAccessBySDKLogin.getInstance().loginByGuest(activity, PHPEnumLoginOperationType.Login, APP_ID, post(SIGN_KEY, "/login"),
                new JSONObject().put("UID", "guest9"), callBack());
        assertEquals("onLoginSuc guest9", got.poll(10, SECONDS));
        CKPHPAccessBySDKLogin.getInstance().loginByGuest(activity, PHPEnumLoginOperationType.Login, APP_ID, post("other-key", "/login"),
                new JSONObject().put("UID", "guest9"), callBack());
        assertEquals("onLoginFail", got.poll(10, SECONDS));
    }

    private void login(PHPEnumLoginOperationType operation, String account, String signKey, String path) throws JSONException {
        // Every call sends the account as "uid" and a token of "t-" followed by the account, e.g.
        // "t-acc1".
        CKPHPAccessBySDKLogin.getInstance().login(activity, operation, APP_ID, post(signKey, path), new JSONObject().put("uid", account).put("token", "t-" + account), callBack());
    }

    private CKPHPLoginPostData post(String signKey, String path) {
        // Every field but the sign key and the path is fixed, so tests differ only in those two.
        return new CKPHPLoginPostData(signKey, publicKey, server.url() + path, 1, 7, "carrier", "channel", "ad1", "ad2", "sdkad");
    }

    private _ICKPHPAccessBySDKLoginCallBack callBack() {
        // Success labels carry the uid taken from the server's answer, so an assertion also checks
        // which account the server answered for.
        return new _ICKPHPAccessBySDKLoginCallBack() {
            @Override
            public void onPostDataFail() {
                got.add("onPostDataFail");
            }

            @Override
            public void onLoginFail() {
                got.add("onLoginFail");
            }

            @Override
            public void onLoginSuc(String _szPHPResultStr) {
                got.add("onLoginSuc " + uid(_szPHPResultStr));
            }

            @Override
            public void onBindFail() {
                got.add("onBindFail");
            }

            @Override
            public void onBindSuc(String _szPHPResultStr) {
                got.add("onBindSuc " + uid(_szPHPResultStr));
            }

            @Override
            public void onForcedBindFail() {
                got.add("onForcedBindFail");
            }
        };
    }

    private static String uid(String answer) {
        try {
            return new JSONObject(answer).getString("uid");
        } catch (JSONException e) {
            // An answer that is not JSON is returned whole, so a failed assertion shows what the
            // server actually sent.
            return answer;
        }
    }
}
