package com.galrerix.tw;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.global.sdk.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host of the app under Robolectric (no device here): starts the SDK server stand-in and
 * MainActivity, then takes lines from stdin:
 *   name message          the game's JS calls a registered name, e.g. sendNativeSdkInit {}
 *   click id [n]          clicks the view with that resource id (n: the n-th such view, or the
 *                         n-th item of a list or grid) in the dialog on top, else the front screen
 *   type id text          types text into that field
 * After each line it starts the activities that were started, runs the main looper until the
 * SDK's requests are answered and prints what reached JS, toasts, dialogs, opened URLs and screens.
 * Tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    /** Everything printed, in order. */
    public final List<String> seen = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private EgretNativeAndroid engine;
    private int jsSeen;
    private int toastsSeen;
    private int dialogsSeen;
    private String screenSeen = "";

    @Test
    public void session() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                run(line.trim());
            }
        }
    }

    public void start() throws Exception {
        SdkServer.start();
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        engine = EgretNativeAndroid.last;
        settle();
    }

    public Activity front() {
        return screens.get(screens.size() - 1).get();
    }

    /** One command line, then the app settles. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("click") && words.length > 1) {
            click(words[1], words.length > 2 ? Integer.parseInt(words[2]) : -1);
        } else if (words[0].equals("type") && words.length > 2) {
            ((EditText) find(words[1], 0)).setText(words[2]);
        } else if (!engine.jsCall(words[0], line.substring(words[0].length()).trim())) {
            print("no such JS name: " + words[0]);
        }
        settle();
    }

    /** Steps until no SDK request (thread "gm-http") has run for two steps. */
    public void settle() {
        for (int quiet = 0; quiet < 2; ) {
            step();
            quiet = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("gm-http")) ? 0 : quiet + 1;
        }
    }

    /** Steps until something printed contains text, for at most 5 s; tells whether it did. */
    public boolean await(String text) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; step()) {
            for (String s : seen) {
                if (s.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            for (Intent intent; (intent = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() == null) {
                    print("open " + intent.getData());
                    continue;
                }
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(type, intent).setup());
                    print("start " + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
                print("finish " + screen.get().getClass().getSimpleName());
            }
        }
        shadowOf(getMainLooper()).idle();
        while (jsSeen < engine.sent.size()) {
            seen.add(engine.sent.get(jsSeen++));
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        while (dialogsSeen < dialogs.size()) {
            print("dialog " + String.join(" | ", texts(dialogs.get(dialogsSeen++).getWindow().getDecorView(), new ArrayList<>())));
        }
        Fragment fragment = front().getFragmentManager().findFragmentById(R.id.gm_fragment_container);
        String screen = fragment == null ? front().getClass().getSimpleName() : fragment.getClass().getSimpleName();
        if (!screen.equals(screenSeen)) {
            screenSeen = screen;
            print("screen " + screen);
        }
    }

    private void print(String s) {
        seen.add(s);
        System.out.println(s);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private void click(String name, int n) {
        View view = find(name, 0);
        if (view instanceof AdapterView && n >= 0) {
            ((AdapterView<?>) view).performItemClick(null, n, n);
            return;
        }
        view = find(name, Math.max(n, 0));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The n-th shown view with this id in the dialog on top, else in the front screen. */
    private View find(String name, int n) {
        int id = front().getResources().getIdentifier(name, "id", front().getPackageName());
        if (id == 0) {
            id = front().getResources().getIdentifier(name, "id", "android");
        }
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) {
            collect(front().getWindow().getDecorView(), id, found);
        }
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : ""));
        }
        return found.get(n);
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
