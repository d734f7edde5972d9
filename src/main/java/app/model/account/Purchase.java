/*
 * Holds one purchase record sent to or received from a server as JSON. Gson maps the snake_case
 * keys order_id and purchased_at onto orderId and purchasedAt.
 */
package app.model.account;

import com.google.gson.annotations.SerializedName;

public class Purchase {
	public String client;
	@SerializedName("order_id")
	public String orderId;
	public String token;
	public String response;
	public String state;
	@SerializedName("purchased_at")
	public String purchasedAt;

	/**
	 * Gson can use this no-argument constructor when it builds an instance from JSON.
	 */
	public Purchase() {}

	public Purchase(String _client, String _orderId, String _token, String _response, String _state, String _purchasedAt) {
		client = _client;
		orderId = _orderId;
		token = _token;
		response = _response;
		state = _state;
		purchasedAt = _purchasedAt;
	}
}
