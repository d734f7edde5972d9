package com.evderio.gitabitanplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * The program's start (README): the API stand-in on a free local port, then the launcher screen
 * (or the named one) under Robolectric, printing what each screen shows. Steps after the screen's
 * name act as the user or the host: click:ID, search:TEXT, row:[LIST_ID:]N, menu:ITEM_ID, dialog:BUTTON_TEXT,
 * signin:CODE (the sign-in screen's answer; "signin:" alone fails), next (on to the screen the top
 * one started, or back from a finished one), wait:MS.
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
            top.findViewById(top.getResources().getIdentifier(value, "id", top.getPackageName())).performClick();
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
            for (DialogAction action : DialogAction.values()) {
                View button = Host.dialog().getActionButton(action);
                if (button.isShown() && value.equalsIgnoreCase(((TextView) button).getText().toString())) {
                    button.performClick();
                }
            }
        } else if (name.equals("signin")) {
            host.signIn(value.isEmpty() ? null : value);
        } else if (name.equals("next")) {
            host.follow();
        } else if (name.equals("wait")) {
            Thread.sleep(Long.parseLong(value));
        }
    }

    static void print(Host host, String step) {
        System.out.println("== " + step + " -> " + host.top().getClass().getSimpleName()
                + (host.top().isFinishing() ? " (finished)" : ""));
        System.out.print(host.screen());
        ShadowActivity.IntentForResult next = shadowOf(host.top()).peekNextStartedActivityForResult();
        if (next != null) {
            System.out.println("-> moves on to " + (next.intent.getComponent() != null
                    ? next.intent.getComponent().getShortClassName() : next.intent.toUri(0)));
        }
    }
}
