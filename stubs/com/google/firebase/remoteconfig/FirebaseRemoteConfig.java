// Stand-in for Firebase Remote Config. Defaults come from the defaults XML; fetchAndActivate stands in
// for the Remote Config server by taking values from the properties file that the system property
// "remoteconfig.file" names (they win over the defaults), and changes nothing when none is named.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Application app = ActivityThread.currentApplication();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    /** One instance for the app's process. */
    public static FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.app != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = app.getResources().getXml(resourceId)) {
            String tag = "";
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = "";
                } else if (event == XmlResourceParser.TEXT && tag.equals("key")) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && tag.equals("value")) {
                    defaults.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchAndActivate() {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return;
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            fetched.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (String key : fetched.stringPropertyNames()) {
            activated.put(key, fetched.getProperty(key));
        }
    }

    public String getString(String key) {
        return activated.getOrDefault(key, defaults.getOrDefault(key, ""));
    }
}
