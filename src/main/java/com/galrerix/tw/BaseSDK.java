/*
 * Bridges the Egret native runtime and a game SDK. initSDK stores the activity and the runtime,
 * then registers nine named JS entry points. Each entry point passes its message string to an
 * overridable method such as init, pay or login. Those methods and the lifecycle hooks are empty
 * here, so a subclass supplies the real behavior by overriding only what it needs. Results go back
 * to JS through the protected callInterface helpers, which call a named JS function with one
 * string and do nothing while nativeAndroid is still null.
 */
package com.galrerix.tw;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public abstract class BaseSDK {
    /**
     * Both references stay null until initSDK runs; the JS-call helpers check nativeAndroid for
     * this reason, while setExternalInterfaces assumes it is already set.
     */
    protected MainActivity mainContext;
    protected EgretNativeAndroid nativeAndroid;

    /**
     * Nothing in this class reads this public flag; Sdk_gm.initSDK sets it to false after calling
     * super.
     */
    public boolean isHandleExit = false;

    /**
     * The lifecycle hooks from here through onRequestPermissionsResult are empty, so an override
     * adds behavior without needing a super call.
     */
    public void onCreate(Bundle savedInstanceState) {   }

    public void onStart() {   }

    public void onRestart() {   }

    public void onResume() {   }

    public void onPause() {   }

    public void onStop() {   }

    public void onSaveInstanceState(Bundle outState) {   }

    public void onRestoreInstanceState(Bundle savedInstanceState) {   }

    public void onConfigurationChanged(Configuration newConfig) {   }

    public void onDestroy() {   }

    public void onNewIntent(Intent intent) {   }

    public void onWindowFocusChanged(boolean hasFocus) {   }

    public void onBackPressed() {   }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {   }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) { }

    /**
     * The fields must be assigned before setExternalInterfaces, which dereferences nativeAndroid;
     * a subclass that overrides initSDK has to call super or no JS entry point gets registered.
     */
    public void initSDK(MainActivity mainContext, EgretNativeAndroid nativeAndroid) {
        this.mainContext = mainContext;
        this.nativeAndroid = nativeAndroid;
        this.setExternalInterfaces();// 设置JS交互接口
    }

    /**
     * Each callback calls through BaseSDK.this, so the subclass override is what runs; the
     * registered names must match the names the JS side calls.
     */
    protected void setExternalInterfaces() {

        nativeAndroid.setExternalInterface("sendNativeSdkInit", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.init(message);
            }
        });


        nativeAndroid.setExternalInterface("sendNativeSdkPay", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.pay(message);
            }
        });

        nativeAndroid.setExternalInterface("sendNativeSdkRoleInfo", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.sendRoleInfo(message);
            }
        });

        nativeAndroid.setExternalInterface("sendNativeSdkShare", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.sendRoleShare(message);
            }
        });

        // Logout and switch-login ignore the JS message and call methods that take no argument.
        nativeAndroid.setExternalInterface("sendNativeSdkLoginout", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.loginOut();
            }
        });

        nativeAndroid.setExternalInterface("sendNativeSdkLogin", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.login(message);
            }
        });

        nativeAndroid.setExternalInterface("sendNativeSdkSwitchLogin", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.switchLogin();
            }
        });

        // Sdk_gm does not override updateHtmlSize, so with that subclass this message only reaches
        // the empty base method.
        nativeAndroid.setExternalInterface("sendNativeHtmlSize", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.updateHtmlSize(message);
            }
        });

        nativeAndroid.setExternalInterface("sendNativeCommonCfg", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                BaseSDK.this.resolveCommonCfg(message);
            }
        });
    }

    // ===========根据接入SDK接口进行修改============

    public void init(String callbackId) {
    }
    /**
     * Each helper below follows the same pattern: when nativeAndroid is set, it calls one JS
     * function by name with a single string argument; otherwise the result is dropped.
     */
    protected void callInterfaceInitSuccess(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsInitComplete", callbackId);
        }
    }

    public void login(String callbackId) {
    }
    protected void callInterfaceLoginSuccess(String loginInfo) {
        if (nativeAndroid != null) {
            Log.i("baseSdk", "callInterfaceLoginSuccess");
            nativeAndroid.callExternalInterface("callJsLoginSuccess", loginInfo);
        }
    }

    public void pay(String message) {
    }
    protected void callInterfacePayComplete(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsPayComplete", callbackId);
        }
    }
    protected void callInterfacePayFail(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsPayFail", callbackId);
        }
    }
    /**
     * Unlike its siblings, this helper is named after the JS function it calls rather than with
     * the callInterface prefix.
     */
    protected void callJsPayCancel(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsPayCancel", callbackId);
        }
    }

    public void updateHtmlSize(String type) {
    }

    public void switchLogin() {
    }

    public void loginOut() {
    }
    protected void  callInterfaceSdkLoginOut(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsLoginOut", callbackId);
        }
    }

    /**
     * Sdk_gm calls this on SDK event 100 and passes the SDK's language string.
     */
    protected void callInterfaceSdkworkPlace(String callbackId) {
        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("callJsWorkPlace", callbackId);
        }
    }

    public void resolveCommonCfg(String message) {
    }

    /**
     * The base version always returns true and ignores its argument.
     */
    public boolean exitGame(Boolean isExitGameSdk) {
        return true;
    }

    /**
     * No entry in setExternalInterfaces routes to launchComplete, so it runs only when called
     * directly from Java.
     */
    public void launchComplete(String callbackId) {
    }

    public void sendRoleInfo(String message) {
    }

    public void sendRoleShare(String message) {
    }

    /**
     * Empty by default; Sdk_gm overrides it to exit the runtime and then the process.
     */
    public void exitSdk() {  }

}
