/*
 * Builds Retrofit service proxies that send JSON to one base URL over an OkHttp client that uses
 * the platform's default trust store and five-minute connect, read and write timeouts. Each
 * createService call makes a fresh OkHttp client and, when asked, adds the authorization
 * interceptor. It then adds a network interceptor that stamps app headers on every request.
 * Finally it puts that client on the shared Retrofit builder and builds the service from it.
 */
package app.network.client;

import android.content.Context;

import com.evderio.gitabitanplus.R;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * createService sets the client on this shared builder on every call before building from it.
     */
    public static Retrofit.Builder builder;

    static {
        Retrofit.Builder baseBuilder = new Retrofit.Builder();
        // The "api.base.url" setting points the app at another server; the backend is the default.
        baseBuilder.baseUrl(System.getProperty("api.base.url", "https://service.example/api/"));
        Gson gson = new Gson();
        baseBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        ApiClient.builder = baseBuilder;
    }

    public static <S> S createService(final Context context, Class<S> serviceClass, boolean authenticated) {
        OkHttpClient.Builder builder;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager alongside the socket factory; the first one from the
            // default factory is taken as the X509 one.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (final Exception e) {
            // Any setup failure is rethrown unchecked, so callers get a RuntimeException rather
            // than a checked exception.
            throw new RuntimeException(e);
        }

        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        if (authenticated) {
            AuthInterceptor authInterceptor = new AuthInterceptor(e.f.b.b.c.q.f_2.f(context));
            if (!builder.interceptors().contains(authInterceptor)) {
                builder.addInterceptor(authInterceptor);
            }
        }

        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.header("Content-Type", "application/json");
                // header() replaces any value a service method set, so these four headers always
                // carry the values built here; User-Agent joins the app name, a value read from
                // the context and the http.agent system property.
                requestBuilder.header("User-Agent", context.getString(R.string.app_name) + "/" + e.f.b.b.c.q.f_2.b(context) + " " + System.getProperty("http.agent"));
                requestBuilder.header("App-Version", e.f.b.b.c.q.f_2.b(context));
                requestBuilder.header("App-OS", "android");
                return chain.proceed(requestBuilder.build());
            }
        });

        Retrofit.Builder retrofitBuilder = ApiClient.builder;
        OkHttpClient client = builder.build();
        retrofitBuilder.client(client);

        return retrofitBuilder.build().create(serviceClass);
    }

    /**
     * Shortcut for the authenticated variant, so services made this way carry the Authorization
     * interceptor.
     */
    public static <S> S createService(Context context, Class<S> serviceClass) {
        return createService(context, serviceClass, true);
    }
}
