/*
 * Runs the sign-in screen. It shows the version, prepares bundled sound files and sets up Google
 * sign-in on the shared SignOutHelper singleton. When the version-keyed preference flag is unset,
 * samples.zip is extracted into files/loops while a progress dialog shows. The "action" extra then
 * selects sign-out, an update prompt, or logout. Sign-in runs from startSignIn, which launches
 * Google's intent with request code 100, through onActivityResult, which takes the server auth
 * code, to loginWithToken, which posts it to AuthApi and hands the reply to LoginCallback.
 */
package com.evderio.gitabitanplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import e.f.b.b.c.q.f_2;
import app.listener.LoginCallback;
import app.billing.SignOutHelper;
import app.billing.ZipExtractor;
import app.model.account.SocialLogin;
import app.network.client.ApiCallback;
import app.network.client.ApiClient;
import app.network.client.api.AuthApi;
import app.ui.base.ActivityHolder;
import app.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

public class LoginActivity extends BaseActivity {

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView appVersion = findViewById(R.id.app_version);
        appVersion.setText("v" + getAppVersionName());

        findViewById(R.id.google_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper's client is assigned later in onCreate, but clicks can only arrive
                // after onCreate returns.
                startSignIn(LoginActivity.this);
            }
        });

        // The key includes the version name, so a new version name reads an absent key, defaults
        // to false and extracts again.
        boolean isFileExtracted = this.context.getSharedPreferences(this.context.getPackageName(), 0)
                .getBoolean("FileExtracted-" + getAppVersionName(), false);
        if (!isFileExtracted) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Completing Installation")
                    .content("Please wait ...")
                    .progress(false, 169, false)
                    .progressPercentFormat(NumberFormat.getPercentInstance())
                    .cancelable(false).canceledOnTouchOutside(false);
            // Kept in the inherited field rather than a local so the dialog stays reachable after
            // onCreate returns.
            this.progressDialog = builder.build();
            try {
                InputStream input = getAssets().open("samples.zip");
                String outputPath = getFilesDir().getAbsolutePath() + "/loops";
                File file = new File(outputPath);
                // Any non-empty loops directory is deleted first, so files from an earlier
                // extraction are not mixed with the new ones.
                if (file.exists() && file.listFiles().length > 0) {
                    deleteRecursively(file);
                }
                ZipExtractor zipExtractor = new ZipExtractor(input, outputPath);
                zipExtractor.listener = new ActivityHolder(this);
                // ExtractTask is an inner class of ZipExtractor, hence the qualified new, and it
                // gets the extractor's own stream and destination.
                zipExtractor.new ExtractTask().execute(zipExtractor.inputStream, zipExtractor.destinationDir);
                f_2.a(this.context, false, getAppVersionName());
                this.progressDialog.show();
            } catch (IOException e) {
                f_2.b(this.context, "Unable to build sound files");
                e.printStackTrace();
            }
        }

        SignOutHelper.SignOutListener signOutListener = new SignOutHelper.SignOutListener() {

        };
        // Every new LoginActivity overwrites the singleton's activity, listener and client, so the
        // latest instance receives sign-in results.
        SignOutHelper helper = SignOutHelper.instance;
        helper.activity = this;
        helper.listener = signOutListener;
        // Requesting a server auth code with the server client id makes the returned account carry
        // a code that the backend can exchange, and requestEmail adds the email scope.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(helper.activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        helper.client = GoogleSignIn.getClient(helper.activity, options);
        String action = getIntent().getStringExtra("action");
        if (action != null) {
            if (action.equalsIgnoreCase("unauthorized")) {
                SignOutHelper.instance.signOut();
                f_2.a(this.context);
                if (getIntent().getStringExtra("message") != null) {
                    showDialog(getIntent().getStringExtra("message"));
                }
            } else if (action.equalsIgnoreCase("update")) {
                // Because the dialog cannot be cancelled, its only exit is the Update button,
                // which opens the store page and closes this screen.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
                builder.title("Update")
                        .content(getIntent().getStringExtra("message"))
                        .positiveText("Update")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                openPlayStore(context.getPackageName());
                                finish();
                            }
                        });
                builder.cancelable(false).canceledOnTouchOutside(false).show();
            } else if (action.equalsIgnoreCase("logout")) {
                SignOutHelper.instance.signOut();
            }

        }
    }

    /**
     * The request code 100 must match the check in onActivityResult, and the intent is launched
     * from helper.activity.
     */
    public static void startSignIn(LoginActivity activity) {
        SignOutHelper helper = SignOutHelper.instance;
        Intent intent = helper.client.getSignInIntent();
        helper.activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, and the status
                // code is then reported instead of logging in.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginWithToken(this, "google", account.getServerAuthCode());
            } catch (ApiException e) {
                f_2.b(this.context, "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }

    public static void loginWithToken(final LoginActivity activity, String vendor, String token) {
        // The social login carries the vendor name and token, and ApiCallback passes the response
        // on to LoginCallback for this activity.
        AuthApi api = ApiClient.createService(activity.context, AuthApi.class, false);
        api.loginSocial(new SocialLogin(vendor, token))
                .enqueue(new ApiCallback<>(activity, new LoginCallback(activity)));
    }
}
