/*
 * Holds a social login request: the network name and a token, with the token sent as the JSON key
 * social_token.
 */
package app.model.account;

import com.google.gson.annotations.SerializedName;

public class SocialLogin {
	public String network;
	@SerializedName("social_token")
	public String socialToken;

	public SocialLogin() {}

	public SocialLogin(String _network, String _socialToken) {
		network = _network;
		socialToken = _socialToken;
	}
}
