// Stand-in for the Facebook SDK's GraphRequest (the real SDK cannot be had here): answers "me" and the friends paths from an in-memory Graph built from the token's account and the stubs.facebook.friends property.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers Graph requests from in-memory data instead of calling the Graph API as the SDK does:
 * "me" gives the token account's id and name, and the friends paths give the names listed in the
 * stubs.facebook.friends property.
 */
public class GraphRequest {

    // Comma-separated friend names; no friends when unset or empty.
    public static final String FRIENDS_PROPERTY = "stubs.facebook.friends";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and HTTP method are ignored here, unlike the SDK, which sends them with the
     * request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    // Answers at once, and delivers the answer to the callback later on the main looper.
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, "no access token");
        }
        if (accessToken.isExpired()) {
            return new GraphResponse(null, "access token expired");
        }
        String path = graphPath == null ? "" : graphPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            switch (path) {
                case "me":
                    return new GraphResponse(user(accessToken.getAccount()), null);
                case "me/friends":
                case "me/invitable_friends":
                    return new GraphResponse(friends(), null);
                default:
                    return new GraphResponse(null, "unknown path " + graphPath);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.toString());
        }
    }

    private static JSONObject user(String name) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", AccessToken.idFor(name));
        user.put("name", name);
        return user;
    }

    private static JSONObject friends() throws JSONException {
        JSONArray data = new JSONArray();
        String names = System.getProperty(FRIENDS_PROPERTY, "");
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                data.put(user(name.trim()));
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", data);
        return result;
    }
}
