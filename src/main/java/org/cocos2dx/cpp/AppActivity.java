/*
 * Each callback first lets Activity do its own work and then calls the matching SdkMain method,
 * except onDestroy, where SdkMain runs first, and onBackPressed, where SdkMain decides.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sdk.lifecycle.SdkMain;

/**
 * The game's activity: starts SdkMain and hands it every lifecycle call.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkMain.init2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkMain.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkMain.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkMain.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkMain.onStop();
    }

    @Override
    protected void onDestroy() {
        // SdkMain tears down while the activity is still intact, before super.onDestroy runs.
        SdkMain.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkMain.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // true from SdkMain means it handled the press; only false lets the default back handling,
        // which finishes the activity, run.
        if (!SdkMain.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkMain.onFocusChanged(hasFocus);
    }
}
