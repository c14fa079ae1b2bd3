/*
 * Checks the bridge between Unity and the handlers registered with CKUnityCallBackMgr.
 * connectUnityToSDK takes a JSON message holding mainId, subId, callback and data, and passes the
 * data to the handler registered for that id pair. The handler's commitSuc or commitFail sends an
 * answer back, which is logged under the Unity tag as a UnitySendMessage call; replies reads these
 * back. A callback of -1 means no answer is sent.
 */
package com.ck.lib.unity.access.manager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Unity's connectUnityToSDK reaches the registered handler, whose answer reaches Unity's connectSDKToUnity. */
@RunWith(RobolectricTestRunner.class)
public class CKUnityAccessMgrTest {

    /**
     * The start of each logged message that carries an answer; the JSON answer follows it, and one
     * closing character ends the message.
     */
    private static final String REPLY = "UnitySendMessage(Main Camera, connectSDKToUnity, ";

    private final List<String> received = new ArrayList<>();

    @After
    public void freshProcess() {
        // Clears the handler registry after each test, so a handler registered here is not found
        // by the next test.
        ReflectionHelpers.setStaticField(CKUnityCallBackMgr.class, "_m_dInstance", null);
    }

    /** The replies Unity got so far, as JSON. */
    private static List<JSONObject> replies() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(REPLY)) {
                // Drops the prefix and the last character, the closing parenthesis, leaving only
                // the JSON.
                replies.add(new JSONObject(item.msg.substring(REPLY.length(), item.msg.length() - 1)));
            }
        }
        return replies;
    }

    private static void assertReply(JSONObject reply, int errorcode, int callback, String data) throws Exception {
        assertEquals(errorcode, reply.getInt("errorcode"));
        assertEquals(callback, reply.getInt("callback"));
        assertEquals(data, reply.getString("data"));
    }

    /** Registers a handler for 7/3 that answers with success (or failure) and the text given. */
    private void register(final boolean succeed, final String answer) {
        // Every test registers for mainId 7 and subId 3; the handler records the data it is given
        // and commits the answer passed in.
        CKUnityCallBackMgr.getInstance().regCallBack(7, 3, new CKUnityCallBackInterface() {
            public void onCallBack(CKUnityCommitter committer, String data) {
                received.add(data);
                if (succeed) {
                    committer.commitSuc(answer);
                } else {
                    committer.commitFail(answer);
                }
            }
        });
    }

    @Test
    public void aRegisteredHandlerGetsTheCallAndItsAnswerReachesUnity() throws Exception {
        register(true, "{\"coins\":5}");
        CKUnityAccessMgr.getInstance().connectUnityToSDK("{\"mainId\":7,\"subId\":3,\"callback\":700003,\"data\":\"daily\"}");
        assertEquals(Arrays.asList("daily"), received);
        assertEquals(1, replies().size());
        // Error code 0 marks success, and the reply carries back the caller's callback number
        // together with the handler's answer.
        assertReply(replies().get(0), 0, 700003, "{\"coins\":5}");
    }

    @Test
    public void aFailingHandlerAndAnUnregisteredIdGetFailReplies() throws Exception {
        register(false, "no stock");
        CKUnityAccessMgr.getInstance().connectUnityToSDK("{\"mainId\":7,\"subId\":3,\"callback\":700003,\"data\":\"buy\"}");
        CKUnityAccessMgr.getInstance().connectUnityToSDK("{\"mainId\":8,\"subId\":1,\"callback\":800001,\"data\":\"x\"}");
        assertEquals(Arrays.asList("buy"), received);
        assertEquals(2, replies().size());
        assertReply(replies().get(0), 1, 700003, "no stock");
        // An id pair with no handler still gets a reply, with error code 1 and empty data, and no
        // handler runs for it.
        assertReply(replies().get(1), 1, 800001, "");
    }

    @Test
    public void callbackMinusOneGetsNoReply() throws Exception {
        register(true, "ok");
        // With callback -1 the handler still runs, but neither call, registered or not, produces a
        // reply.
        CKUnityAccessMgr.getInstance().connectUnityToSDK("{\"mainId\":7,\"subId\":3,\"callback\":-1,\"data\":\"log\"}");
        CKUnityAccessMgr.getInstance().connectUnityToSDK("{\"mainId\":8,\"subId\":1,\"callback\":-1,\"data\":\"x\"}");
        assertEquals(Arrays.asList("log"), received);
        assertEquals(0, replies().size());
    }
}
