package app.billing;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import d.v.t;

import e.f.b.b.b.a.d.d.j_2;
import e.f.b.b.c.l.l.l_2;
import e.f.b.b.c.m.k0;
import e.f.b.b.c.m.l0;

public class SignOutHelper {
  public static SignOutHelper instance = new SignOutHelper();

  public Activity activity;
  public e.f.b.b.b.a.d.b client;
  public SignOutHelper.SignOutListener listener;

  public void signOut() {
    BasePendingResult pendingResult;
    e.f.b.b.c.l.e_2 apiClient = this.client.g;
    Context applicationContext = this.client.a_4;
    // When client.b() returns 3, the pending result is completed locally with Status.f. Otherwise
    // it comes from a call through apiClient.
    boolean immediateResult = this.client.b() == 3;
    e.f.b.b.b.a.d.d.i_2.a.a("Signing out");
    e.f.b.b.b.a.d.d.i_2.a(applicationContext);
    if (immediateResult) {
      Status status = Status.f;
      t.a(status, "Result must not be null");
      BasePendingResult statusResult = new l_2(apiClient);
      statusResult.a((e.f.b.b.c.l.i_2) status);
      pendingResult = statusResult;
    } else {
      pendingResult = apiClient.a(new j_2(apiClient));
    }
    l0 resultTransform = new l0();
    e.f.b.b.c.m.t.b defaultTransform = e.f.b.b.c.m.t.a;
    e.f.b.b.j.h_2 taskSource = new e.f.b.b.j.h_2<>();
    // Completion arrives later through the attached callback, and this method returns without
    // waiting.
    pendingResult.a(new k0(pendingResult, taskSource, resultTransform, defaultTransform));
  }

  public static interface SignOutListener {

  }
}
