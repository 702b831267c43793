/*
 * Stand-in for FirebaseRemoteConfig of com.google.firebase:firebase-config, which no registry here
 * serves: only the members that the app calls. There is no Remote Config server, so a fetch brings
 * nothing new and the in-app defaults stay in force.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final FirebaseApp firebaseApp;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    /**
     * The instance of the default FirebaseApp; throws IllegalStateException while there is none.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if (instance == null || instance.firebaseApp != firebaseApp) {
            instance = new FirebaseRemoteConfig(firebaseApp);
        }
        return instance;
    }

    /**
     * With no server to fetch from, the fetch interval changes nothing.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the defaults from an XML resource of &lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt; elements.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = firebaseApp.getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(key, value);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        return Tasks.forResult(null);
    }

    /**
     * No server answers, so nothing new is activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /**
     * The value for key as a long; 0 when there is none.
     */
    public long getLong(String key) {
        String value = defaults.get(key);
        return value == null ? 0 : Long.parseLong(value.trim());
    }
}
