/*
 * Connects the JS game to NCGSDK. init registers one NCGSDK callback and starts SDK
 * initialization, and that callback drives the login flow by message code. Login state is shared
 * between JS calls and SDK events through isSdkLoginComplete, isloginOutIng, lastUserUid and Uid.
 * login() either opens the SDK login or replays the cached user string, event 110 decides between
 * first login, same-account relogin and account switch, and loginOut and switchLogin reset the
 * state. pay and sendRoleInfo turn game JSON into NCGSDK payment and event-report calls.
 */
package com.galrerix.tw;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.global.sdk.NCGSDK;
import com.global.sdk.manager.NCGCallback;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk_gm extends BaseSDK {

    private static final String TAG = Sdk_gm.class.getSimpleName();

    private Bundle SavedInstanceState;

    private String TagName = "newEgretNative";

    /**
     * Holds the last user string given to checkLoginSuccess, in the form uid[gm]token[gm]GameId,
     * e.g. "42[gm]abc[gm]1000"; login() replays it when an SDK login is already pending.
     */
    private String Uid = "";

    private String GameId = "1000";//游戏id

    /**
     * Sent as the argument of the init-success and logout JS calls; it is never passed to NCGSDK.
     */
    private String PartnerId = "100001";//渠道id


    private String loginToken = "";//登陆token

    private String userUid = "";//用户uid

    /**
     * An empty string means no account has been seen since startup or since the last logout; event
     * 110 compares the new uid against it.
     */
    private String lastUserUid = "";

    private boolean isLoginSuccess = false;

    /**
     * Event 110 sets this to true; checkLoginSuccess clears it as soon as it forwards the login,
     * and loginOut and switchLogin also clear it.
     */
    private boolean isSdkLoginComplete = false;

    /**
     * While this is true, checkLoginSuccess still records the user string but does not notify JS;
     * login() clears it.
     */
    private boolean isloginOutIng = false;


    @Override
    public void initSDK(MainActivity mainContext, EgretNativeAndroid nativeAndroid) {
        super.initSDK(mainContext, nativeAndroid);
        isHandleExit = false;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SavedInstanceState = savedInstanceState;



    }

    /**
     * Uid is updated before the suppression check so that a later login() can replay it; clearing
     * isSdkLoginComplete before forwarding means one SDK event is forwarded at most once.
     */
    public void checkLoginSuccess(String userInfoJson) {
        Log.i(TagName, "checkLoginSuccess");
        Uid = userInfoJson;
        if (isloginOutIng) {
            Log.i(TagName, "checkLoginSuccess11");
            Log.i(TagName, "不通知切换账号登录");
            return;
        }
        if (isSdkLoginComplete) {
            Log.i(TagName, "checkLoginSuccess22");
            isSdkLoginComplete = false;
            callInterfaceLoginSuccess(userInfoJson);

        }
    }

    /**
     * Without a pending SDK login, this opens the SDK login UI and the answer arrives later as
     * event 110; with one pending, it sends the cached Uid straight to JS.
     */
    @Override
    public void login(String callbackId) {
        Log.i(TagName, "SDK账号登录");
        isloginOutIng = false;
        if (!isSdkLoginComplete) {
            SDKLog.e(TagName, "SDK账号登录111");
            loginSDK();
        } else {
            Log.i(TagName, "切换账号登录");
            callInterfaceLoginSuccess(Uid);
        }
    }

    /**
     * doLogin is posted to the activity's UI thread instead of running on the thread that
     * delivered the JS message.
     */
    public void loginSDK() {
        mainContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLog.e(TagName, "点击登录");
                NCGSDK.doLogin();
            }
        });

    }

    @Override
    public void loginOut() {
        Log.i(TagName, "loginOut");
        // Clearing the flag makes the next login() open the SDK login again, and clearing
        // lastUserUid makes its event 110 a first login. PartnerId is the argument JS receives.
        isSdkLoginComplete = false;
        lastUserUid = "";
        callInterfaceSdkLoginOut(PartnerId);

    }

    /**
     * Resets the same state as loginOut and notifies JS, but does not open the SDK login itself;
     * the next login() call does that.
     */
    @Override
    public void switchLogin() {
        Log.i(TagName, "switchLogin");
        isSdkLoginComplete = false;
        lastUserUid = "";
        callInterfaceSdkLoginOut(PartnerId);
    }


    @Override
    public void exitSdk() {
        nativeAndroid.exitGame();
        System.exit(0);
        Log.i(TagName, "退出");
    }

    /**
     * Only the three keys below open an SDK panel; any other message is only logged.
     */
    @Override
    public void resolveCommonCfg(String message) {
        Log.i(TagName, "resolveCommonCfg");
        Log.i(TagName, message);
        switch (message) {
            case "userInfo":
                //用户中心
                NCGSDK.showUserCenter();
                break;
            case "kefu":
                //客服中心面板
                NCGSDK.showServiceCenter();
                break;
            case "change":
                /**
                 * 切换登录
                 */
                NCGSDK.showLogin();
                break;
        }
    }



    @Override
    public boolean exitGame(Boolean isExitGameSdk) {

        if (isExitGameSdk) {
            Log.i(TagName, "exitGame");
        }
        return true;
    }


    /**
     * Only four log types are reported, each tagged with a spotType code; e.g.
     * {"logType":"levelup","level":"12",...} gets spotType "3" and extra.roleLevel "12". A missing
     * required field throws JSONException, which is caught and printed, so nothing is sent.
     */
    @Override
    public void sendRoleInfo(String message) {
        try {
            JSONObject jsonObj = new JSONObject(message);
            String type = jsonObj.getString("logType");
            Log.i(TagName, "SDK上报" + message);
            Log.i(TagName, "SDK上报" + "  type:" + type);
            if (type.equals("roleCreate") || type.equals("login") || type.equals("levelup") || type.equals("finishFirstTask")) {
                String level = jsonObj.optString("level", "1");
                switch (type) {
                    case "roleCreate":
                        // Role creation is reported only at level "0" or "1"; any other level,
                        // e.g. "5", returns without a report.
                        level = jsonObj.getString("level");
                        if (level.equals("0") || level.equals("1")) {
                            jsonObj.put("spotType", "1");
                        } else {
                            return;
                        }
                        break;
                    case "login":
                        jsonObj.put("spotType", "4");
                        break;
                    case "levelup":
                        jsonObj.put("spotType", "3");
                        break;
                    case "finishFirstTask":
                        jsonObj.put("spotType", "2");
                        break;
                }
                JSONObject extra = new JSONObject();
                extra.put("roleName", jsonObj.getString("roleName"));
                extra.put("roleLevel", level);
                extra.put("roleId", jsonObj.getString("roleId"));
                extra.put("roleServer", jsonObj.getString("serverId"));
                extra.put("serverName", jsonObj.getString("serverName"));
                extra.put("vipLevel", jsonObj.getString("vipLevel"));

                // Server id, server name and role id each appear under a second key; the "" +
                // prefix builds the same string.
                extra.put("zone","" + jsonObj.getString("serverId"));
                extra.put("zoneName",jsonObj.getString("serverName"));
                extra.put("globalRoleId","" + jsonObj.getString("roleId"));

                jsonObj.put("extra", extra);
                NCGSDK.doSpot(jsonObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void init(String callbackId) {

        Log.i(TagName, "准备初始化manLing SDK……");
        // JS is told that init succeeded, with PartnerId as the argument, before NCGSDK has
        // initialized; SDK results arrive later through the callback.
        callInterfaceInitSuccess(PartnerId);
        // The handler is registered before initMainActivity is called. Code 100 sends the SDK
        // language to JS, 101 and 112 show failure toasts, and 110 is a completed login.
        NCGSDK.setCallBack(new NCGCallback() {
            @Override
            public void onCallBack(Message msg) {
                Log.e("Sdk_gm", "登录事件————" + msg.what);
                switch (msg.what) {
                    case 100:
                        callInterfaceSdkworkPlace(NCGSDK.doLanguage());
                        break;
                    case 101:
                        ToastHelper.toast(mainContext, "初始化失败" + msg.obj);
                        break;
                    // Worked cases: a first uid "a" is stored and "a[gm]token[gm]1000" is
                    // forwarded. A later 110 with "a" again calls loginOut, which resets the state
                    // and only tells JS to log out. A 110 with "b" stores "b", then sends the
                    // logout and the new login.
                    case 110:
                        isSdkLoginComplete = true;
                        JSONObject user = (JSONObject) msg.obj;
                        try {
                            loginToken = user.getString("token");
                            userUid = user.getString("uid");
                        } catch (JSONException e) {
                            // A token or uid missing from the event escapes the SDK callback as an
                            // unchecked exception.
                            throw new RuntimeException(e);
                        }
                        if(lastUserUid.equals("")){
                            lastUserUid = userUid;
                            String userInfoJson = userUid + "[gm]" + loginToken + "[gm]" + GameId;
                            checkLoginSuccess(userInfoJson);
                        }else{
                            if(lastUserUid.equals(userUid)){
                                loginOut();
                            }else {
                                // Another account: JS is told to log out, then gets the new login.
                                lastUserUid = userUid;
                                String userInfoJson = userUid + "[gm]" + loginToken + "[gm]" + GameId;
                                callInterfaceSdkLoginOut(PartnerId);
                                checkLoginSuccess(userInfoJson);
                            }
                        }

                        break;
                    case 112:
                        ToastHelper.toast(mainContext, "登录失败" + msg.obj);
                        break;
                }

            }
        });
        NCGSDK.initMainActivity(mainContext); //请求sdk初始化

    }


    /**
     * Builds the NCGSDK payment map from the nested data object, while uid comes from the outer
     * object; a missing field or malformed JSON is rethrown as RuntimeException.
     */
    @Override
    public void pay(String message) {
        Log.i(TagName, "SDK充值信息");
        Log.i(TagName, message);
        try {
            JSONObject jsonObj = new JSONObject(message);
            JSONObject _data = jsonObj.getJSONObject("data");
            Map<String, String> payInfo = new HashMap<>();
            payInfo.put("productName",_data.getString("goodsname"));
            payInfo.put("productId", _data.getString("ProductID"));

            // 价格单位为分，转换为元
            float priceInCents = Integer.parseInt(_data.getString("ProductPrice"));
            DecimalFormat df = new DecimalFormat("0.00");
            // The price is divided as a float and then formatted to two decimals, e.g. "1999"
            // gives "19.99" and "500" gives "5.00".
            String price = df.format(priceInCents / 100);
            payInfo.put("productPrice", price);
            payInfo.put("roleId", "" + jsonObj.getInt("uid"));
            payInfo.put("roleName", _data.getString("playerName"));
            payInfo.put("serverId", _data.getString("serverId"));
            payInfo.put("serverName", _data.getString("serverName"));
            payInfo.put("notifyUrl", "https://pay-callback.example/Pay/verify/g/31/p/partner/pf/602");
            // The order id and the goods id are joined by a comma, e.g. "A1,7".
            payInfo.put("extra", _data.getString("cpOrderId") + "," + _data.getString("goods_id"));

            NCGSDK.doPay(payInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


    }


    @Override
    public void sendRoleShare(String message) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
