/*
 * Stores string settings per member in the private preferences file "BlowAKiss", each under the
 * key userId + "_" + key, so member "42" with key "theme" gives "42_theme". apply writes in the
 * background.
 */
package cvu.development.kiss.BLL.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps settings per member in the app's shared preferences
 */
public class SharedPreferencesService {

    private final SharedPreferences _Preferences;

    private SharedPreferencesService(Context context) {
        _Preferences = context.getSharedPreferences("BlowAKiss", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesService getInstance(Context context) {
        return new SharedPreferencesService(context);
    }

    public void setUserSetting(String userId, String key, String value) {
        _Preferences.edit().putString(userId + "_" + key, value).apply();
    }
}
