package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreStandIn;
import com.sdk.pay.googlewallet.SDKPayByGoogleWallet;
import com.sdk.pay.googlewallet._ISDKPayGetSDKShowPriceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Purchase through Play billing, re-delivery of owned purchases, consume. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Splits on underscores into 11 fields: acc1001, 1, 7, Server7, 1, 3, 0, order42, ch, 4.99,
     * gems100; the asserts expect the order ID order42 and the product gems100 to come from it.
     */
    private static final String PAY = "acc1001_1_7_Server7_1_3_0_order42_ch_4.99_gems100";
    private static final String SEP = "onGooglePayOrderIDCallBack";

    private TalviLinActivity game;

    @Before
    public void launch() {
        System.setProperty(PlayStoreStandIn.PROPERTY_PRODUCTS, "gems100=4.99 USD,gems500=19.99 USD");
        game = GameDevice.launch();
    }

    @After
    public void clear() {
        System.clearProperty(PlayStoreStandIn.PROPERTY_PRODUCTS);
    }

    /** Buys gems100 with the store selling; returns the message that Unity got. */
    private String buy() {
        PlayStoreStandIn.allowPurchases(true);
        game.processPlatformPay(PAY);
        GameDevice.settle();
        // The game must have opened the store's purchase screen with request code 1001; the same
        // code is fed back below so the result reaches the handler that waits for it.
        assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
        // Stands in for the user finishing payment on the store screen.
        shadowOf(game).callOnActivityResult(1001, Activity.RESULT_OK, PlayStoreStandIn.completePurchase());
        GameDevice.settle();
        return lastPayMessage();
    }

    /**
     * Returns the argument of the latest pay callback: the prefix is cut off and length() - 1
     * drops the closing parenthesis. Returns null when no such message was sent.
     */
    private static String lastPayMessage() {
        String last = null;
        for (String m : GameDevice.unity()) {
            if (m.startsWith("UnitySendMessage(Main Camera, onGooglePayOrderIDCallBack, ")) {
                last = m.substring("UnitySendMessage(Main Camera, onGooglePayOrderIDCallBack, ".length(), m.length() - 1);
            }
        }
        return last;
    }

    /**
     * Counts every pay callback so far, re-deliveries included, so tests can see how many times a
     * purchase reached Unity.
     */
    private static int payMessages() {
        int n = 0;
        for (String m : GameDevice.unity()) {
            n += m.contains("onGooglePayOrderIDCallBack, ") ? 1 : 0;
        }
        return n;
    }

    private static int owned() throws Exception {
        Bundle owned = PlayStoreStandIn.getInstance(RuntimeEnvironment.getApplication()).getPurchases(3, "com.talvilin.google.masterasnov", "inapp", null);
        return owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    @Test
    public void soldPurchaseReachesUnityAndIsConsumedAfterTheServersVerdict() throws Exception {
        // The Unity message is order ID, purchase JSON and signature joined by SEP, hence three
        // parts.
        String[] parts = buy().split(SEP);
        assertEquals("order42", parts[0]);
        assertEquals("order42", new JSONObject(parts[1]).getString("developerPayload"));
        assertEquals("gems100", new JSONObject(parts[1]).getString("productId"));
        assertEquals(3, parts.length);
        assertEquals(1, owned());

        // Sends the server verdict back with the purchase JSON and signature; this form leads to
        // consumption and to an AppsFlyer purchase event of 4.99 USD.
        game.getSDKConfig("2_1_verified_signedData=" + parts[1] + "signature=" + parts[2]);
        GameDevice.settle();
        assertEquals(0, owned());
        assertTrue(GameDevice.logs("AppsFlyer").toString(),
                GameDevice.logs("AppsFlyer").contains("trackEvent(purchase, {af_currency=USD, af_revenue=4.99})"));
    }

    @Test
    public void unpaidBuyIsRefusedAndTheUserIsToldWhy() {
        game.processPlatformPay(PAY);
        GameDevice.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage()).contains("cancelled"));
        assertNull(shadowOf(game).getLastIntentSenderRequest());
        assertEquals(0, payMessages());
    }

    @Test
    public void payMessageWithFewerThanElevenFieldsBuysNothing() {
        PlayStoreStandIn.allowPurchases(true);
        // Ten fields, one short of PAY's eleven, so the game logs the error and never asks the
        // store.
        game.processPlatformPay("acc1001_1_7_Server7_1_3_0_order42_ch_4.99");
        GameDevice.settle();
        assertNull(shadowOf(game).getLastIntentSenderRequest());
        assertTrue(GameDevice.logs("talvilin").contains("processPlatformPay(payMSG) payMSG is error"));
    }

    @Test
    public void ownedPurchaseIsDeliveredAgainOnFirstEntryAndOnThePaymentQuery() {
        String first = buy();
        // The first entry after launch delivers the still-owned purchase again, so Unity gets the
        // same message a second time.
        game.processEnterGame("acc1001_1_7_Server7_1_3_0");
        GameDevice.settle();
        assertEquals(2, payMessages());
        assertEquals(first, lastPayMessage());

        game.processEnterGame("acc1001_1_7_Server7_1_3_0");
        GameDevice.settle();
        assertEquals("only the first entry re-delivers", 2, payMessages());

        // The payment-screen query answers 0 and also delivers the owned purchase again, the third
        // message.
        assertEquals(0, game.getIsOpenPlatformScreen(PAY));
        GameDevice.settle();
        assertEquals(3, payMessages());
    }

    @Test
    public void verdictOtherThanPaidConsumesNothing() throws Exception {
        String[] parts = buy().split(SEP);
        // A 0 where the paid verdict has 1_verified; the purchase stays owned and the failure
        // toast shows.
        game.getSDKConfig("2_0_signedData=" + parts[1] + "signature=" + parts[2]);
        GameDevice.settle();
        assertEquals(1, owned());
        assertEquals("Google product consumeAsync failure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configTwentySevenConsumesThePurchaseLastDelivered() throws Exception {
        buy();
        // Consumes the purchase delivered last, with no signed data passed.
        game.getSDKConfig("27");
        GameDevice.settle();
        assertEquals(0, owned());
        assertTrue(GameDevice.logs("AppsFlyer").contains("trackEvent(purchase, {af_currency=USD, af_revenue=4.99})"));
    }

    @Test
    public void priceLookupAnswersTheListedPriceAndFailsForAnUnlistedProduct() {
        // The callback records each outcome in call order, so one list checks both lookups:
        // gems500's listed price, then a failure for crown, which the store does not list.
        final List<String> answers = new ArrayList<>();
        _ISDKPayGetSDKShowPriceCallBack callBack = new _ISDKPayGetSDKShowPriceCallBack() {
            public void onSuc(String price) {
                answers.add(price);
            }

            public void onFail() {
                answers.add("fail");
            }
        };
        SDKPayByGoogleWallet.getInstance().getShowPrice("gems500", callBack);
        GameDevice.settle();
        SDKPayByGoogleWallet.getInstance().getShowPrice("crown", callBack);
        GameDevice.settle();
        assertEquals(List.of("19.99 USD", "fail"), answers);
        
    }
}
