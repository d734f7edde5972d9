/*
 * Declares one Retrofit endpoint that posts a Purchase as JSON to purchase/store and returns the
 * raw response body.
 */
package app.network.client.api;

import app.model.account.Purchase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PurchaseApi {

    @POST("purchase/store")
    Call<ResponseBody> purchaseStore(@Body Purchase purchase);
}
