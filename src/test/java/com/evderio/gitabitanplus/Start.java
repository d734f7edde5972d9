package com.evderio.gitabitanplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The program's start (README): the API stand-in on a free local port, then the launcher screen
 * (or the named one) under Robolectric, printing what each screen shows. Steps after the screen's
 * name act as the user or the host: click:ID, search:TEXT, row:[LIST_ID:]N, menu:ITEM_ID, dialog:BUTTON_TEXT,
 * item:N (a dialog's list), page:N (the player's pages), seek:ID=VALUE, delete:FILE (under files/),
 * setting:NAME=VALUE (the API stand-in's), offline (the API stand-in stops),
 * signin:CODE (the sign-in screen's answer; "signin:" alone fails), next (on to the screen the top
 * one started, or back from a finished one), back, scroll (the song list to its end), pull (the
 * song list down), days:N (N days pass since install, for the rating prompt), open:SCREEN, wait:MS.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] steps = System.getProperty("start.args", "").trim().split("\\s+");
        String first = steps[0].isEmpty() ? "SplashActivity" : steps[0];
        Host.startServer();
        Host host = new Host();
        host.open(Class.forName(getClass().getPackage().getName() + "." + first).asSubclass(Activity.class), null);
        print(host, first);
        for (int i = 1; i < steps.length; i++) {
            step(host, steps[i]);
            Host.settle();
            print(host, steps[i]);
        }
    }

    void step(Host host, String step) throws Exception {
        String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String value = step.substring(name.length() + (step.contains(":") ? 1 : 0));
        Activity top = host.top();
        if (name.equals("click")) {
            view(top, value).performClick();
        } else if (name.equals("search")) {
            TextView search = top.findViewById(R.id.searchInput);
            search.setText(value);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (name.equals("row")) {
            String[] at = value.split(":");
            RecyclerView list = top.findViewById(at.length > 1 ? top.getResources().getIdentifier(at[0], "id", top.getPackageName()) : R.id.songList);
            int row = Integer.parseInt(at[at.length - 1]);
            list.scrollToPosition(row);
            Host.settle();
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        } else if (name.equals("menu")) {
            top.onOptionsItemSelected(new RoboMenuItem(Integer.parseInt(value)));
        } else if (name.equals("dialog")) {
            MaterialDialog dialog = Host.dialog();
            for (DialogAction action : DialogAction.values()) {
                View button = dialog.getActionButton(action);
                if (button.isShown() && value.equalsIgnoreCase(((TextView) button).getText().toString())) {
                    button.performClick();
                    break;
                }
            }
        } else if (name.equals("item")) {
            Host.dialog().setSelectedIndex(Integer.parseInt(value));
        } else if (name.equals("page")) {
            ((ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(Integer.parseInt(value));
        } else if (name.equals("seek")) {
            String[] at = value.split("=");
            ((SeekBar) view(top, at[0])).setProgress(Integer.parseInt(at[1]));
        } else if (name.equals("delete")) {
            new File(top.getFilesDir(), value).delete();
        } else if (name.equals("signin")) {
            host.signIn(value.isEmpty() ? null : value);
        } else if (name.equals("next")) {
            host.follow();
        } else if (name.equals("back")) {
            top.onBackPressed();
        } else if (name.equals("scroll")) {
            ((RecyclerView) top.findViewById(R.id.songList)).scrollBy(0, 100000);
        } else if (name.equals("pull")) {
            Host.pullDown(top.findViewById(R.id.swipeRefresh));
        } else if (name.equals("days")) {
            SharedPreferences rate = top.getSharedPreferences("android_rate_pref_file", 0);
            rate.edit().putLong("android_rate_install_date", rate.getLong("android_rate_install_date", 0)
                    - Long.parseLong(value) * 24 * 3600 * 1000).commit();
        } else if (name.equals("open")) {
            host.open(Class.forName(getClass().getPackage().getName() + "." + value).asSubclass(Activity.class), null);
        } else if (name.equals("setting")) {
            Host.server.setting(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
        } else if (name.equals("offline")) {
            Host.server.stop();
        } else if (name.equals("wait")) {
            Thread.sleep(Long.parseLong(value));
        }
    }

    /** The view with that id on the screen, or else in its showing dialog. */
    static View view(Activity top, String id) {
        int resId = top.getResources().getIdentifier(id, "id", top.getPackageName());
        View view = top.findViewById(resId);
        return view != null ? view : Host.dialog().getView().findViewById(resId);
    }

    static ShadowActivity.IntentForResult shown;

    static void print(Host host, String step) {
        System.out.println("== " + step + " -> " + host.top().getClass().getSimpleName()
                + (host.top().isFinishing() ? " (finished)" : ""));
        System.out.print(host.screen());
        ShadowActivity.IntentForResult next = shadowOf(host.top()).peekNextStartedActivityForResult();
        if (next != null && next != shown) {
            shown = next;
            System.out.println("-> moves on to " + (next.intent.getComponent() != null
                    ? next.intent.getComponent().getShortClassName() : next.intent.toUri(0)));
        }
    }
}
