// Stand-in for the Facebook SDK's ShareDialog (the real SDK cannot be had here): logs what is shared with tag "FacebookShare" and keeps the last shared content for tests.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    public static final String TAG = "FacebookShare";

    // The content of the last show call: a ShareLinkContent or a SharePhotoContent; null before any.
    private static Object lastShared;

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        lastShared = content;
        Log.i(TAG, "show(link, url=" + content.getContentUrl() + ")");
    }

    public static void show(Activity activity, SharePhotoContent content) {
        lastShared = content;
        StringBuilder text = new StringBuilder("show(photo, photos=" + content.getPhotos().size());
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            text.append(", bitmap=")
                    .append(bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        Log.i(TAG, text.append(')').toString());
    }

    public static Object getLastShared() {
        return lastShared;
    }
}
