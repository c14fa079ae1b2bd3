// Stand-in for Unity's UnityPlayerActivity (the Unity engine cannot be had here): a plain Activity holding the player view that the subclass creates.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
    /**
     * Never set in this stub, unlike Unity, whose onCreate creates the player.
     */
    protected UnityPlayer mUnityPlayer;
}
