package app.network.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stamps the token given at construction onto each request; a null token is sent as the literal
 * text "Bearer null".
 */
public class AuthInterceptor implements Interceptor {

    public String token;

    public AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Copy the original request and set the Authorization header on it; the original request
        // is left as it was.
        Request request = original.newBuilder().header("Authorization", "Bearer " + token).build();
        return chain.proceed(request);
    }
}
