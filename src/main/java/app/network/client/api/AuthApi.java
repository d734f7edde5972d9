package app.network.client.api;

import app.model.account.SocialLogin;
import app.model.response.Session;

import k.i0;

import m.d_2;
import m.o0.l_2;

/**
 * Must stay a non-generic interface; ApiClient.createService rejects anything else.
 */
public interface AuthApi {

    @l_2("login/social")
    d_2<Session> loginSocial(@m.o0.a SocialLogin socialLogin);

    @l_2("logout")
    d_2<i0> logout();

}
