/*
 * Drives a settings-screen request, with a progress dialog from attach to request end. On success
 * it calls SettingsActivity's static openLogin with the screen, without reading the response body.
 * Errors and other responses do nothing here.
 */
package app.listener;

import com.evderio.gitabitanplus.SettingsActivity;

import app.network.client.ApiCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsCallback implements ApiCallback.Listener<ResponseBody> {
    public final SettingsActivity activity;

    public SettingsCallback(SettingsActivity activity) {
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
    public void onOtherResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}

    @Override
    public void onError(Call<ResponseBody> call, Throwable t) {}

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        SettingsActivity.openLogin(activity);
    }
}
