// Stand-in for the Google Play Store's in-app billing (the real Play Store cannot be had here): an in-memory store
// with a catalogue from a system property; it sells nothing unless a test allows it, and then owns what was bought.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreStandIn extends IInAppBillingService.Stub {
    /** System property with the catalogue: "sku1=0.99 USD,sku2=4.99 USD"; no products when unset. */
    public static final String PROPERTY_PRODUCTS = "stubs.billing.products";
    /** Action of the purchase screen intent inside BUY_INTENT. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.stub.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_PACKAGE_NAME = "packageName";

    private static final String ITEM_TYPE_INAPP = "inapp";

    private static PlayStoreStandIn _shared;

    private Context _context;
    private boolean _sell = false;
    private int _orderCount = 0;
    private String[] _pending;  // package, sku, developer payload of the open purchase screen
    private final List<String[]> _owned = new ArrayList<>();  // package, sku, data JSON, signature, token

    /** The shared store; the context (its application context is kept) is needed to make BUY_INTENT. */
    public static synchronized PlayStoreStandIn getInstance(Context context) {
        if (_shared == null) {
            _shared = new PlayStoreStandIn();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            _shared._context = app != null ? app : context;
        }
        return _shared;
    }

    /** Test-only: lets the store sell (true) or answer every buy with code 1, user cancelled (false, the default). */
    public static synchronized void allowPurchases(boolean sell) {
        getInstance(null)._sell = sell;
    }

    /**
     * Test-only: confirms the open purchase screen (the last BUY_INTENT given). The product becomes
     * owned, and the returned Intent is the screen's result data (RESPONSE_CODE 0,
     * INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE) to deliver with RESULT_OK to the app's
     * onActivityResult for request code 1001. Throws IllegalStateException when no screen is open.
     */
    public static synchronized Intent completePurchase() {
        PlayStoreStandIn store = getInstance(null);
        String[] pending = store._pending;
        if (pending == null) {
            throw new IllegalStateException("no purchase screen is open");
        }
        store._pending = null;
        store._orderCount++;
        String packageName = pending[0];
        String sku = pending[1];
        String payload = pending[2];
        String orderId = "GPA.STUB-" + store._orderCount + "-" + hex(sha256(packageName + "|" + sku + "|" + payload)).substring(0, 12);
        String token = hex(sha256(orderId + "|" + payload + "|" + sku));
        String data;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", payload);
            json.put("purchaseToken", token);
            data = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Play signs purchase data with RSA. This is only a Base64 SHA-256 digest, so public-key
        // verification fails.
        String signature = Base64.getEncoder().encodeToString(sha256(data));
        store._owned.add(new String[] {packageName, sku, data, signature, token});

        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", 0);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", signature);
        return result;
    }

    /** Test-only: stops selling and forgets owned purchases and any open purchase screen. */
    public static synchronized void reset() {
        PlayStoreStandIn store = getInstance(null);
        store._sell = false;
        store._pending = null;
        store._owned.clear();
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        synchronized (PlayStoreStandIn.class) {
            Bundle answer = new Bundle();
            ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
            if (skus == null) {
                answer.putInt("RESPONSE_CODE", 5);
                return answer;
            }
            Map<String, String> catalogue = catalogue();
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus) {
                String price = catalogue.get(sku);
                if (price == null) {
                    continue;
                }
                try {
                    // Play details also carry description, price_amount_micros and
                    // price_currency_code. These do not.
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", type);
                    json.put("price", price);
                    json.put("title", sku);
                    details.add(json.toString());
                } catch (JSONException e) {
                    answer.putInt("RESPONSE_CODE", 6);
                    return answer;
                }
            }
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }
    }

    /**
     * Codes: 1 when not selling; 4 when the SKU is not in the catalogue; 7 when already owned;
     * 6 when no context was given; else 0 with BUY_INTENT.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        synchronized (PlayStoreStandIn.class) {
            Bundle answer = new Bundle();
            // apiVersion and type are ignored. Play answers 3 for unsupported API versions.
            if (!_sell) {
                answer.putInt("RESPONSE_CODE", 1);
                return answer;
            }
            if (!catalogue().containsKey(sku)) {
                answer.putInt("RESPONSE_CODE", 4);
                return answer;
            }
            for (String[] owned : _owned) {
                if (owned[0].equals(packageName) && owned[1].equals(sku)) {
                    answer.putInt("RESPONSE_CODE", 7);
                    return answer;
                }
            }
            if (_context == null) {
                answer.putInt("RESPONSE_CODE", 6);
                return answer;
            }
            Intent screen = new Intent(ACTION_PURCHASE);
            screen.putExtra(EXTRA_PRODUCT_ID, sku);
            screen.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            screen.putExtra(EXTRA_PACKAGE_NAME, packageName);
            PendingIntent buyIntent = PendingIntent.getActivity(_context, _orderCount + 1, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            _pending = new String[] {packageName, sku, developerPayload};
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", buyIntent);
            return answer;
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        synchronized (PlayStoreStandIn.class) {
            // continuationToken is ignored, and no INAPP_CONTINUATION_TOKEN is ever returned.
            // Every owned item comes at once.
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            if (ITEM_TYPE_INAPP.equals(type)) {
                for (String[] owned : _owned) {
                    if (owned[0].equals(packageName)) {
                        items.add(owned[1]);
                        data.add(owned[2]);
                        signatures.add(owned[3]);
                    }
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }
    }

    /** 0 when an owned purchase of that package has the token (it is removed), else 8 (not owned). */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (PlayStoreStandIn.class) {
            for (int i = 0; i < _owned.size(); i++) {
                String[] owned = _owned.get(i);
                if (owned[0].equals(packageName) && owned[4].equals(purchaseToken)) {
                    _owned.remove(i);
                    return 0;
                }
            }
            return 8;
        }
    }

    private static Map<String, String> catalogue() {
        Map<String, String> products = new LinkedHashMap<>();
        String value = System.getProperty(PROPERTY_PRODUCTS, "");
        for (String entry : value.split(",")) {
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String sku = entry.substring(0, eq).trim();
            String price = entry.substring(eq + 1).trim();
            if (!sku.isEmpty()) {
                products.put(sku, price);
            }
        }
        return products;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
