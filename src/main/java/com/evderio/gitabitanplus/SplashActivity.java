/*
 * Acts as the launch screen: on creation it checks which package installed the app, logs that
 * origin as a select-content event, and then takes one of two paths. If the installer is not one
 * of the two listed store packages, it shows a blocking dialog whose OK button closes the
 * activity. Otherwise it schedules a SplashRunnable after one second.
 */
package com.evderio.gitabitanplus;

import android.os.Bundle;
import android.os.Handler;

import app.listener.SplashRunnable;
import app.ui.base.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.splash_activity;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }
    
    @Override
    public void onPermissionGranted(int requestCode) {
    
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // getInstallerPackageName can return null, for example for side-loaded packages; null is
        // treated the same as an unlisted installer.
        final String installer = getPackageManager().getInstallerPackageName(getPackageName());
        final boolean isValidInstaller;
        if ((installer != null) && validInstallers.contains(installer)){
            isValidInstaller = true;
            logSelectContent("installed-from", "google");
        } else {
            isValidInstaller = false;
            logSelectContent("installed-from", "others");
        }
        if (!isValidInstaller) { //invalid installer
            // Alert the user
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
            dialog.title("Piracy Alert!");
            dialog.content("This app was not downloaded from the Google Play Store. If you like the app, please download it from the Google Play Store.");
            dialog.positiveText(android.R.string.ok);
            dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(final MaterialDialog dialog, final DialogAction which) {
                    finish();
                }
            });
            // With both cancel options off, the dialog can only be left through OK, which finishes
            // the activity, so this path never reaches SplashRunnable.
            dialog.cancelable(false);
            dialog.canceledOnTouchOutside(false);
            dialog.show();
        } else {
            // The Handler binds to the looper of the thread running onCreate, and SplashRunnable
            // is given this activity after 1000 ms; this is the only path onward from the splash.
            new Handler().postDelayed(new SplashRunnable(this), 1000);
        }
    }

    /**
     * Overridden without calling super, so the back key does not finish the splash while the delay
     * is pending.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }
}
