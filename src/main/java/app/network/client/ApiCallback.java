/*
 * Adapts Retrofit's callback to a Listener with separate hooks for success, other responses and
 * failures, and turns expired sessions and rejected client versions into a jump to the login
 * screen. The listener hears onAttach when the callback is built, then onRequestEnd, then at most
 * one result hook.
 */
package app.network.client;

import android.app.Activity;
import android.content.Intent;

import com.evderio.gitabitanplus.LoginActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<T> {

    public Activity activity;
    public Listener<T> listener;

    public ApiCallback(Activity activity, Listener<T> listener) {
        this.activity = activity;
        this.listener = listener;

        // onAttach fires at construction, so a null listener fails here rather than when the
        // response arrives.
        this.listener.onAttach();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // onRequestEnd runs on every outcome, ahead of the result callback.
        this.listener.onRequestEnd();

        if (response.isSuccessful()) {
            this.listener.onSuccess(call, response);
        } else {
            String errorBody = response.message();

            // Read the error body; if reading fails, errorBody keeps the status message.
            try {
                errorBody = response.errorBody().string();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            int code = response.code();

            // Both redirect branches return early, so the listener gets onRequestEnd but no result
            // hook.
            if (code == 401) {
                redirectToLogin("unauthorized", "Session expired. Please login again");
                return ;
            }

            // A 400 whose body begins with "Client" sends the user to update; any other 400 falls
            // through to onOtherResponse.
            if (code == 400 && errorBody.startsWith("Client")) {
                redirectToLogin("update", "A new update is available. Please update the app to continue");
                return ;
            }

            this.listener.onOtherResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // A call its caller cancelled has been replaced by a newer one, which reports instead.
        if (call.isCanceled())
            return;
        this.listener.onRequestEnd();

        String message = "Something went wrong. Please try again later.";
        // Retrofit reports transport failures such as a lost connection or a timeout as
        // IOException; every other throwable gets the generic message.
        if (throwable instanceof IOException) {
            message = "Please make sure you have an active internet connection and try again.";
        }
        e.f.b.b.c.q.f_2.b(activity, message);
        this.listener.onError(call, throwable);
    }


    /**
     * The two flags clear the whole task, so the login screen replaces every open activity, and
     * the action and message extras travel with it.
     */
    public final void redirectToLogin(String action, String message) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("action", action);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    public interface Listener<T> {

        void onAttach();
        void onRequestEnd();

        void onOtherResponse(Call<T> call, Response<T> response);

        void onError(Call<T> call, Throwable throwable);

        void onSuccess(Call<T> call, Response<T> response);

    }
}
