// Stand-in for Firebase Analytics (not served here): one instance that records the user properties
// it is told, so a test can read them. Nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";

        private Param() {}
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {}
    }

    private static FirebaseAnalytics instance;

    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
