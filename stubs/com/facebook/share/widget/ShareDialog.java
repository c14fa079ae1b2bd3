// Stand-in for the Facebook SDK's ShareDialog (the real SDK cannot be had here): shows the user what is shared in a
// plain dialog (the link, or the photo itself) and logs it with tag "FacebookShare".
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    public static final String TAG = "FacebookShare";

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        String text = "show(link, url=" + content.getContentUrl() + ")";
        Log.i(TAG, text);
        dialog(activity, "Share link: " + content.getContentUrl()).show();
    }

    public static void show(Activity activity, SharePhotoContent content) {
        StringBuilder text = new StringBuilder("show(photo, photos=" + content.getPhotos().size());
        AlertDialog.Builder builder = dialog(activity, "Share photo");
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            text.append(", bitmap=")
                    .append(bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight());
            ImageView image = new ImageView(activity);
            image.setImageBitmap(bitmap);
            builder.setView(image);
        }
        Log.i(TAG, text.append(')').toString());
        builder.show();
    }

    private static AlertDialog.Builder dialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setTitle("Facebook").setMessage(message)
                .setPositiveButton("Post", null).setNegativeButton("Cancel", null);
    }
}
