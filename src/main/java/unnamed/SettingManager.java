/*
 * Reads and writes theme settings in the private "settings" preferences. A theme id of -1 means
 * dark mode, and 0 is returned when no theme has been saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvania.radiorockfm.model.ThemeModel;

public class SettingManager {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getThemeId(Context context) {
        return getPreferences(context).getInt("theme_id", 0);
    }

    public static String getThemeColor(Context context) {
        return getPreferences(context).getString("theme_color", null);
    }

    public static boolean isDarkMode(Context context) {
        return getThemeId(context) == -1;
    }

    public static void saveTheme(Context context, ThemeModel model, String urlHost) {
        // The long id is narrowed to int; apply writes to disk in the background, while later
        // reads in this process already see the new values.
        getPreferences(context).edit().putInt("theme_id", (int) model.getId()).putString("theme_color", model.getColor()).apply();
    }
}
