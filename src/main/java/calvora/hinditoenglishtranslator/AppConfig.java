/*
 * Loads key/value settings once, from a bundled properties asset, when the object is built, and
 * answers every lookup from that copy held in memory.
 */
package calvora.hinditoenglishtranslator;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app's own settings, shipped as assets/app_config.properties. */
public class AppConfig {
    private final Properties properties = new Properties();

    public AppConfig(Context context) {
        try (InputStream in = context.getAssets().open("app_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getValue(String key) {
        // A key missing from the asset yields an empty string, and so does every key if loading
        // failed.
        return properties.getProperty(key, "");
    }
}
