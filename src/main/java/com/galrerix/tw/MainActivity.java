/*
 * Builds the Egret native engine, creates the SDK bridge and hands it both this activity and the
 * engine, and only then loads the bundled game page and shows the engine's root layout. Every
 * other hook runs the platform's own handling first, then the same-named method on the bridge. The
 * back key is the exception, because it is routed by the bridge's exit flags.
 */
package com.galrerix.tw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * The program's start: the Egret engine runs the game, and Sdk_gm bridges its JavaScript to the
 * SDK. Every lifecycle hook is forwarded to the SDK bridge.
 */
public class MainActivity extends Activity {
    private static final String GAME_URL = "file:///android_asset/game/index.html";

    private EgretNativeAndroid nativeAndroid;
    /**
     * Typed as BaseSDK, so only the line that creates it names the concrete bridge.
     */
    private BaseSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        sdk = new Sdk_gm();
        // The bridge gets the saved state before initSDK, matching the platform's order.
        sdk.onCreate(savedInstanceState);
        // initSDK receives the engine before initialize, so the bridge holds it before the game
        // page starts loading.
        sdk.initSDK(this, nativeAndroid);
        nativeAndroid.initialize(GAME_URL);
        // The root layout is shown only after initialize has set up the engine.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdk.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The SDK takes the back key when it handles exit; otherwise the game exits when it allows. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity is not finished by default. When
        // exit is not handled and exitGame(true) returns false, the key does nothing.
        if (sdk.isHandleExit) {
            sdk.onBackPressed();
        } else if (sdk.exitGame(true)) {
            sdk.exitSdk();
        }
    }
}
