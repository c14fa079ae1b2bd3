/*
 * Checks that SDKADByFacebookAD passes each of its events to the Facebook AppEventsLogger with the
 * standard event name and parameters. The AppEventsLogger on this test's classpath logs each call
 * under its TAG, so the test compares the recorded calls in order.
 */
package com.sdk.ad.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.sdk.login.facebook.SDKLoginByFacebook;
import com.sdk.login.facebook._ISDKLoginInitByFacebookCallBack;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Facebook app events, once the Facebook login wrapper is initialised. */
@RunWith(RobolectricTestRunner.class)
public class SDKADByFacebookADTest {

    @Test
    public void eventsReachTheAppEventsLogger() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The login init runs first, and the expected log shows it calling activateApp and
        // newLogger before any event.
        SDKLoginByFacebook.getInstance().init(host, false, new _ISDKLoginInitByFacebookCallBack() {
            public void onSuc() {
            }

            public void onFail() {
            }
        });
        SDKADByFacebookAD.getInstance().eventAchievedLevel("12");
        SDKADByFacebookAD.getInstance().eventCompletedRegistration("vk");
        SDKADByFacebookAD.getInstance().eventCompletedTutorial();
        SDKADByFacebookAD.getInstance().eventPurchased(2.5f, "gems", "gems100");
        SDKADByFacebookAD.getInstance().eventOther("opened_mall");
        // The purchase carries the 2.5 amount, the content type and id given, and USD as its
        // currency.
        assertEquals(List.of("activateApp(Activity)", "newLogger(Activity)",
                "logEvent(fb_mobile_level_achieved, {fb_level=12})",
                "logEvent(fb_mobile_complete_registration, {fb_registration_method=vk})",
                "logEvent(fb_mobile_tutorial_completion)",
                "logEvent(fb_mobile_purchase, 2.5, {fb_content_id=gems100, fb_content_type=gems, fb_currency=USD})",
                "logEvent(opened_mall)"), logged());
    }

    private static List<String> logged() {
        return ShadowLog.getLogsForTag(AppEventsLogger.TAG).stream().map(item -> item.msg).toList();
    }
}
