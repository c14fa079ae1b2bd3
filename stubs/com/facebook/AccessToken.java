// Stand-in for the Facebook SDK's AccessToken (the real SDK cannot be had here): a sign-in token for one account, with id and token string derived from the account name.
package com.facebook;

public class AccessToken {

    // A token stays valid for 60 days after sign-in.
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    /**
     * This is held only in memory, so a restart loses it; the SDK caches the current token across
     * launches.
     */
    private static AccessToken current;

    private final String account;
    private final String userId;
    private final String token;
    private final long expiresAt;

    public AccessToken(String account) {
        this.account = account;
        this.userId = idFor(account);
        this.token = "fbtoken_" + Integer.toHexString(account.hashCode()) + "_" + userId;
        this.expiresAt = System.currentTimeMillis() + LIFETIME_MILLIS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    // The account name, used by the Graph stand-in as the user's name.
    String getAccount() {
        return account;
    }

    // The Facebook id of a user or friend name: "fb_" plus the name with blanks as underscores.
    static String idFor(String name) {
        return "fb_" + name.trim().replaceAll("\\s+", "_");
    }

    @Override
    public String toString() {
        return "{AccessToken userId=" + userId + " token=" + token + "}";
    }
}
