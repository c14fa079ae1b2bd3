// Stand-in for Google Play services' PendingResult (the real SDK cannot be had here): a call's result, handed to the callback that is set.
package com.google.android.gms.common.api;

public interface PendingResult<R> {

    void setResultCallback(ResultCallback<R> callback);
}
