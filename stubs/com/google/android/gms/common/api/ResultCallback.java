// Stand-in for Google Play services' ResultCallback (the real SDK cannot be had here): receives the result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
