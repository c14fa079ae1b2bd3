// Stand-in for the VK SDK's VKCallback (the real SDK cannot be had here): receives a result or an error.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T res);

    void onError(VKError error);
}
