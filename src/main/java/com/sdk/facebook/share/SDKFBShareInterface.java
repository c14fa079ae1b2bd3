/*
 * Shows the Facebook share dialog for a photo or a link from a given Activity. The photo methods
 * first obtain a Bitmap, either passed in, decoded from a file path, or decoded from a classpath
 * resource under /res/drawable/. They then post the building of the share content and the
 * ShareDialog.show call to the UI thread with runOnUiThread. The lifecycle hooks only write a log
 * line, so nothing links them to a share call, and no share result is reported back to the caller.
 */
package com.sdk.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.log.facebook.SDKLogMgrByFacebook;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SDKFBShareInterface {

    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static SDKFBShareInterface _m_cInstance = new SDKFBShareInterface();
    public static SDKFBShareInterface getInstance(){
        if(_m_cInstance==null){
            _m_cInstance = new SDKFBShareInterface();
        }
        return _m_cInstance;
    }

    /**
     * Every lifecycle hook in this class only logs its own name. None of them stores the activity
     * or forwards results, so onActivityResult delivers no share outcome.
     */
    public void onCreate(Activity _activity, Bundle _savedInstanceState) {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onCreate");
    }

    public void onStart() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onStart");
    }

    public void onRestart() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onRestart");
    }

    public void onResume() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onResume");
    }

    public void onPause() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onPause");
    }

    public void onStop() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onStop");
    }

    public void onNewIntent(Intent intent) {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onNewIntent");
    }

    public void onDestroy() {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onDestroy");
    }

    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onActivityResult");
    }

    public void  onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults){
        SDKLogMgrByFacebook.getInstance().log("调用 SDKFBShareInterface ", "onRequestPermissionsResult");
    }



    /**
     * No decoding happens here, so the caller's bitmap is used as given. All content building
     * happens inside the Runnable on the UI thread.
     */
    public void shareImageByBitmap(final Activity  _activity, final Bitmap _image){

        if(_activity == null){
            SDKLogMgrByFacebook.getInstance().logError("分享照片失败  null == _activity");
            return;
        }
        SDKLogMgrByFacebook.getInstance().log("FBShare  分享照片");
        // runOnUiThread runs the Runnable at once if the caller is already on the UI thread, and
        // otherwise queues it. The dialog may therefore appear after this method returns.
        _activity.runOnUiThread(new Runnable() {
            public void run(){
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(_image)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareDialog.show(_activity, content);
            }
        });
    }

    /**
     * The file is opened and decoded on the calling thread, and only the dialog is posted to the
     * UI thread. A missing file, or one that decodes to a null bitmap, logs and returns.
     */
    public void shareImageByLocalImagePath(final Activity  _activity, final String _localImagePath){
        if(_activity==null)
            return;

        FileInputStream fis=null;
        try {
            fis = new FileInputStream(_localImagePath);
        } catch (FileNotFoundException e) {
            SDKLogMgrByFacebook.getInstance().logError("读取本地图片失败 e:", e.toString());
            return;
        }

        // decodeStream returns null for data it cannot decode as an image. That case is handled
        // only after the stream has been closed, so the file handle is released on both paths.
        final Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            // A close failure is only logged, and the decoded bitmap is still shared.
            fis.close();
        } catch (IOException e) {
            SDKLogMgrByFacebook.getInstance().logError("关闭本地图片失败 e:", e.toString());
        }
        if(bitmap == null){
            SDKLogMgrByFacebook.getInstance().logError("分享照片失败  null == bitmap");
            return;
        }
        SDKLogMgrByFacebook.getInstance().log("FBShare  分享照片");
        _activity.runOnUiThread(new Runnable() {
            public void run(){
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareDialog.show(_activity, content);
            }
        });
    }

    public void shareImageByResDrawableImage(final Activity  _activity, final String _imageName){
        if(_activity==null) {
            SDKLogMgrByFacebook.getInstance().logError("分享照片失败  null == _activity");
            return;
        }
        // Reads the image as a classpath resource. For example, an _imageName of "icon.png" opens
        // "/res/drawable/icon.png". A missing resource gives a null stream, decodeStream then
        // returns null, and the check below stops the share.
        final Bitmap bitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/" + _imageName));
        if(bitmap == null){
            SDKLogMgrByFacebook.getInstance().logError("分享照片失败  null == bitmap");
            return;
        }

        SDKLogMgrByFacebook.getInstance().log("FBShare  分享照片");
        _activity.runOnUiThread(new Runnable() {
            public void run(){
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareDialog.show(_activity, content);
            }
        });
    }

    /**
     * Only the activity is checked. The URL string reaches Uri.parse inside the Runnable, so any
     * problem with it shows up on the UI thread rather than during this call.
     */
    public void shareLinkContent(final Activity  _activity,final String _url){
        if(_activity==null){
            SDKLogMgrByFacebook.getInstance().logError("分享链接失败  null == _activity");
            return;
        }

        SDKLogMgrByFacebook.getInstance().log("FBShare  分享链接");
        _activity.runOnUiThread(new Runnable() {
            public void run(){
                // Carries only the content URL, with no other fields set before build.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(_url))
                        .build();
                ShareDialog.show(_activity, content);
            }
        });
    }

}
