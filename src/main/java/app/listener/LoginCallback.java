/*
 * Reacts to the login request on the login screen, with a progress dialog from attach to request
 * end. On success it saves the session's token and JSON profile in the package-named preferences,
 * starts the main screen and finishes login. Any other response shows a failure dialog, and a
 * transport error does nothing here.
 */
package app.listener;

import android.content.Intent;

import com.evderio.gitabitanplus.LoginActivity;
import com.evderio.gitabitanplus.MainActivity;
import com.google.gson.Gson;

import app.model.response.Session;
import app.network.client.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public class LoginCallback implements ApiCallback.Listener<Session> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach() {
        activity.showProgress();
    }

    @Override
    public void onRequestEnd() {
        activity.hideProgress();
    }

    @Override
    public void onSuccess(Call<Session> call, Response<Session> response) {
        Session session = response.body();
        // Both values go in one editor and one apply, so they are stored together; SplashRunnable
        // later reads Token to choose the start screen.
        activity.context.getSharedPreferences(activity.context.getPackageName(), 0).edit()
                .putString("Token", session.token)
                .putString("Profile", new Gson().toJson(session.profile))
                .apply();
        activity.startActivity(new Intent(activity.context, MainActivity.class));
        // Finishing removes login from the back stack, so Back from the main screen does not
        // return to it.
        activity.finish();
    }

    @Override
    public void onOtherResponse(Call<Session> call, Response<Session> response) {
        activity.showDialog("Login failed. Please try again later.");
    }

    @Override
    public void onError(Call<Session> call, Throwable throwable) {
    }
}
