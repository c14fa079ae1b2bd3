// Stand-in for the VK SDK's VKAccessToken (the real SDK cannot be had here): the signed-in user's id and token.
package com.vk.sdk;

public class VKAccessToken {
    public final String userId;
    public final String accessToken;

    public VKAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
