package com.evderio.gitabitanplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The host's part, for the start and the tests: the API stand-in server, the screens run under
 * Robolectric one above the other, the sign-in screen's result, and what a screen shows.
 */
public class Host {
    static ApiServer server;
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    final List<Integer> requests = new ArrayList<>();

    /** Android creates the manifest's content providers when the app starts; Robolectric leaves it to the host. */
    public Host() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the API stand-in once per JVM and points the app at it. */
    public static void startServer() throws Exception {
        if (server == null) {
            // Retrofit hands results to the main thread only on Android's VM: the host says it is one.
            System.setProperty("java.vm.name", "Dalvik");
            server = ApiServer.start(0, new File("stubs/server/data.json"));
            System.setProperty("api.base.url", server.baseUrl());
        }
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        screens.add(Robolectric.buildActivity(screen, intent).setup());
        requests.add(-1);
        settle();
        return screen.cast(top());
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Runs the main looper (and its clock) until the app's background work has been quiet a while. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || calling()) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether an HTTP call is under way: OkHttp names its thread after the call while it runs one. */
    static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** A user's pull on the list; the spinner's animation, which Robolectric never runs, then ends. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
        settle();
    }

    /** Signs in as the data file's first user and shows the song list. */
    public MainActivity signedIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        signIn("google-token-rina");
        for (int i = 0; i < 20 && !login.isFinishing(); i++) {
            settle(); // a JVM's first call can outlast settle's quiet time
        }
        return (MainActivity) follow();
    }

    /** Opens the screen the top one started, if any; a finished top screen hands its result back. */
    public Activity follow() {
        Activity top = top();
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        while (shadowOf(top).getNextStartedActivityForResult() != null) {
            continue; // the older ones were not followed
        }
        if (top.isFinishing() && screens.size() > 1) {
            screens.remove(screens.size() - 1);
            int requestCode = requests.remove(requests.size() - 1);
            if (requestCode >= 0) {
                shadowOf(top()).callOnActivityResult(requestCode, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            settle();
        }
        if (next != null) {
            try {
                open(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
                requests.set(requests.size() - 1, next.requestCode);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return top();
    }

    /** Hands the sign-in screen's answer to the login screen that asked for it (request 100). */
    public void signIn(String serverAuthCode) throws Exception {
        shadowOf(top()).getNextStartedActivityForResult();
        shadowOf(top()).callOnActivityResult(100, Activity.RESULT_OK, signInResult(serverAuthCode));
        settle();
    }

    /** The latest screen started so far (Robolectric hands the newest first), forgetting the ones before it. */
    public static Intent lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    /** The sign-in screen's answer to request 100: an account with this server auth code, or a failure. */
    public static Intent signInResult(String serverAuthCode) throws Exception {
        Intent data = new Intent();
        if (serverAuthCode == null) {
            data.putExtra("googleSignInStatus", new Status(12501));
            return data;
        }
        data.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"1\",\"serverAuthCode\":\""
                + serverAuthCode + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}"));
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }

    /** Whether the dialog shows over the top screen. */
    boolean onTop(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.isShowing() && context == top();
    }

    /** The latest showing dialog of the app's own (Play services may show one of theirs here). */
    public static MaterialDialog dialog() {
        MaterialDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog) {
                latest = (MaterialDialog) dialog;
            }
        }
        return latest;
    }

    /** The visible texts of the top screen and of its showing dialogs, and the latest toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        texts(top().getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (onTop(dialog)) {
                out.append("[dialog]\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            out.append(((CompoundButton) view).isChecked() ? "[x]\n" : "[ ]\n");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
