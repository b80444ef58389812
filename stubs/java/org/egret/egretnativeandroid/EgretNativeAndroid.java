package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret engine, which can't run here: no game is rendered. It keeps the names the
 * native side registers for JS; jsCall plays the JS side by calling one of them; every
 * callExternalInterface (native to JS) is printed as "name message" and kept in sent.
 */
public class EgretNativeAndroid {
    /** The engine made last, so that a host or a test can play its JS side. */
    public static EgretNativeAndroid last;

    public final List<String> sent = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootLayout;
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        last = this;
    }

    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + " " + message);
        System.out.println(name + " " + message);
    }

    /** The JS side calls a registered name; false when no such name is registered. */
    public boolean jsCall(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
        return callback != null;
    }

    public void exitGame() {
        interfaces.clear();
        System.out.println("engine stopped: " + gameUrl);
    }
}
