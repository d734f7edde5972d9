package app.network.client;

import java.util.LinkedHashMap;

import k.e0;
import k.g0;
import k.h0;
import k.w;
import k.x;
import k.y;

/**
 * Stamps the token given at construction onto each request; a null token is sent as the literal
 * text "Bearer null".
 */
public class AuthInterceptor implements y {

    public String token;

    public AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public h0 a(a chain) {
        e0 original = chain.g();

        // Copy the original request and set the Authorization header on it
        new LinkedHashMap<>();
        x url = original.b_3;
        String method = original.c;
        g0 body = original.e_4;
        LinkedHashMap tags;
        if (original.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = new LinkedHashMap<>(original.f);
        }
        w.a headers = original.d.c();
        // This runs on a copy of the headers, so the original request is left as it was.
        headers.c("Authorization", "Bearer " + token);
        if (url == null) {
            throw new IllegalStateException("url == null");
        }

        e0 request = new e0(url, method, headers.a(), body, k.m0.b.a(tags));
        return chain.a(request);
    }
}
