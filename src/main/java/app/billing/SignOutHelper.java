package app.billing;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class SignOutHelper {
  public static SignOutHelper instance = new SignOutHelper();

  public Activity activity;
  public GoogleSignInClient client;
  public SignOutHelper.SignOutListener listener;

  public void signOut() {
    // Completion arrives later through the returned task, and this method returns without
    // waiting.
    this.client.signOut();
  }

  public static interface SignOutListener {

  }
}
