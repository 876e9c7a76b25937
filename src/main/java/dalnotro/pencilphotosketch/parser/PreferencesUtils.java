/*
 * Keeps one process-wide instance that each getInstance call rebinds to the default
 * SharedPreferences of the given context. getInstance must therefore come before getPrefString or
 * setPrefString. Missing keys read as null.
 */
package dalnotro.pencilphotosketch.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared string preferences, such as the cached exit app list under "exit_json".
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;
    private SharedPreferences preferences;

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils();
        }
        instance.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return instance;
    }

    public String getPrefString(String key) {
        return preferences.getString(key, null);
    }

    public void setPrefString(String key, String value) {
        // apply() updates memory at once and writes to disk asynchronously.
        preferences.edit().putString(key, value).apply();
    }
}
