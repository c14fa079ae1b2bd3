// Stand-in for the Facebook SDK's FacebookCallback (the real SDK cannot be had here): the outcome listener of a Facebook operation.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
