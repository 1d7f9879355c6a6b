// Stand-in for the channel SDK's lifecycle hub: it has no channel to pass the activity's lifecycle
// to here, so it logs each call it is handed.
package com.sollaza.sdk;

import android.content.Intent;
import android.util.Log;

public class ASCSDK {

    private static final String TAG = "ChannelSDK";

    private static ASCSDK instance;

    public static ASCSDK getInstance() {
        if (instance == null) {
            instance = new ASCSDK();
        }
        return instance;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
