package app.network.client;

import android.content.Context;

import com.evderio.gitabitanplus.R;

import e.f.d.k_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import k.b0;
import k.e0;
import k.h0;
import k.m0.i.f_2;
import k.x;
import k.y;

import m.d0;
import m.i0;
import m.i_2;
import m.m_2;
import m.z;

/**
 * Shared base URL and converter setup; each createService call builds a new client and Retrofit
 * instance.
 */
public class ApiClient {

    /**
     * createService overwrites b on this shared builder on every call before building from it.
     */
    public static i0.a builder;

    static {
        i0.a baseBuilder = new i0.a();
        Objects.requireNonNull("https://service.example/api/", "baseUrl == null");
        x baseUrl = x.l.b("https://service.example/api/");
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.g_4;
        // Rejects a base URL whose last path segment isn't empty, which means it must end in "/".
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        baseBuilder.c = baseUrl;
        k_2 gson = new k_2();
        m.n0.a.a converterFactory = new m.n0.a.a(gson);
        baseBuilder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
        ApiClient.builder = baseBuilder;
    }

    public static <S> S createService(final Context context, Class<S> serviceClass, boolean authenticated) {
        b0.a builder;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder = new b0.a();
            // Assumes the first trust manager is an X509TrustManager; otherwise the
            // ClassCastException is rethrown wrapped in a RuntimeException.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            builder.o = sslSocketFactory;
            builder.u = f_2.a_4.a(trustManager);
            builder.p_2 = trustManager;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }

        // All three settings get the same five-minute value.
        builder.v = k.m0.b.a("timeout", 5L, TimeUnit.MINUTES);
        builder.w = k.m0.b.a("timeout", 5L, TimeUnit.MINUTES);
        builder.x = k.m0.b.a("timeout", 5L, TimeUnit.MINUTES);

        if (authenticated) {
            // The token is read once, here; a service created earlier keeps whatever token was
            // current then.
            AuthInterceptor authInterceptor = new AuthInterceptor(e.f.b.b.c.q.f_2.f(context));
            if (!builder.c.contains(authInterceptor)) {
                builder.c.add(authInterceptor);
            }
        }

        // Added whether or not the service is authenticated, so every request carries the JSON and
        // app-identity headers.
        builder.d.add(new y() {
            @Override
            public h0 a(y.a chain) {
                e0.a requestBuilder = new e0.a(chain.g());
                requestBuilder.a("Content-Type", "application/json");
                // User-Agent and App-Version both come from f_2.b, so they always report the same
                // version.
                requestBuilder.a("User-Agent", context.getString(R.string.app_name) + "/" + e.f.b.b.c.q.f_2.b(context) + " " + System.getProperty("http.agent"));
                requestBuilder.a("App-Version", e.f.b.b.c.q.f_2.b(context));
                requestBuilder.a("App-OS", "android");
                return chain.a(requestBuilder.a());
            }
        });

        i0.a retrofitBuilder = ApiClient.builder;
        b0 client = new b0(builder);
        retrofitBuilder.b = Objects.requireNonNull((k.f_2.a) Objects.requireNonNull(client, "client == null"), "factory == null");

        // Build the Retrofit instance
        if (retrofitBuilder.c == null) {
            throw new IllegalStateException("Base URL required.");
        }
        k.f_2.a configuredFactory = retrofitBuilder.b;
        k.f_2.a callFactory = configuredFactory == null ? new b0(new b0.a()) : configuredFactory;
        Executor callbackExecutor = retrofitBuilder.a.a();
        ArrayList callAdapterFactories = new ArrayList<>(retrofitBuilder.e);
        d0 platform = retrofitBuilder.a;
        m_2 defaultCallAdapterFactory = new m_2(callbackExecutor);
        // i_2.a is placed ahead of the default adapter factory only when platform.a is true.
        callAdapterFactories.addAll(platform.a
                ? Arrays.asList(new m.e_2.a[]{i_2.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        // Capacity counts c_2, the configured factories, and z.a when platform.a holds.
        ArrayList converterFactories = new ArrayList<>(retrofitBuilder.d.size() + 1 + (retrofitBuilder.a.a ? 1 : 0));
        // c_2 goes first, ahead of the gson converter added in the static block.
        converterFactories.add(new m.c_2());
        converterFactories.addAll(retrofitBuilder.d);
        converterFactories.addAll(retrofitBuilder.a.a ? Collections.singletonList(z.a) : Collections.emptyList());
        i0 retrofit = new i0(callFactory, retrofitBuilder.c, Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(callAdapterFactories), callbackExecutor, false);

        // Create the service proxy
        if (!serviceClass.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks the interface and all of its super-interfaces; any one with type parameters is
        // rejected, and the message names which one it is.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(serviceClass);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != serviceClass) {
                    message.append(" which is an interface of ");
                    message.append(serviceClass.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        if (retrofit.f) {
            d0 currentPlatform = d0.b;
            for (Method method : serviceClass.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.a(method);
                }
            }
        }
        return (S) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass},
                new m.h0(retrofit, serviceClass));
    }

    /**
     * Services are authenticated unless the caller says otherwise.
     */
    public static <S> S createService(Context context, Class<S> serviceClass) {
        return createService(context, serviceClass, true);
    }
}
