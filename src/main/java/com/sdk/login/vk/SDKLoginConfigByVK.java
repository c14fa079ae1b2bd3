package com.sdk.login.vk;

/**
 * VK登录配置
 */
public class SDKLoginConfigByVK {
    // VK分配的APP ID
    public static final String VKAppID = "YOUR_VK_APP_ID";
}
