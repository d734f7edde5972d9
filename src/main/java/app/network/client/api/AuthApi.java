/*
 * Declares the Retrofit endpoints for social login, which posts a SocialLogin body and returns a
 * Session, and for logout, whose body comes back unparsed.
 */
package app.network.client.api;

import app.model.account.SocialLogin;
import app.model.response.Session;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("login/social")
    Call<Session> loginSocial(@Body SocialLogin socialLogin);

    @POST("logout")
    Call<ResponseBody> logout();

}
