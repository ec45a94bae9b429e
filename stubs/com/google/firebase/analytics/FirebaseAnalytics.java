// Stand-in for Firebase Analytics, which no registry serves as a jar: one instance that keeps the events and user properties it is given in memory and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public boolean collectionEnabled;
    public String userId;
    public final Map<String, String> userProperties = new HashMap<>();
    /** Logged events in order; each is {name, params}. */
    public final List<Object[]> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            userProperties.put(name, value);
        }
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Events are kept even when collection is off, unlike the real SDK, which does not log
            // them then.
            events.add(new Object[] {name, params});
        }
    }
}
