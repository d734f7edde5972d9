/*
 * Picks the start screen after the splash: a saved session token from f_2.f leads to MainActivity,
 * and no token leads to LoginActivity. The splash then finishes, so Back cannot return to it.
 */
package app.listener;

import android.content.Intent;

import com.evderio.gitabitanplus.LoginActivity;
import com.evderio.gitabitanplus.MainActivity;
import com.evderio.gitabitanplus.SplashActivity;

import e.f.b.b.c.q.f_2;

public class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> next = f_2.f(activity.context) != null ? MainActivity.class : LoginActivity.class;
        activity.startActivity(new Intent(activity.context, next));
        activity.finish();
    }
}
