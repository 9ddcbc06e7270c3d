/*
 * Reads and writes one private SharedPreferences file named "app_data" through static methods.
 * Each call opens the file again from App.getAppContext(). Writes use commit, which writes to disk
 * on the calling thread and blocks until it is done. putObject stores objects as Gson JSON
 * strings, and getObject rebuilds them from the class it is given. There is no instance state; the
 * public constructor only calls super.
 */
package cn.garteno.xcf.util;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.garteno.xcf.interfaces.App;

import com.google.gson.Gson;

import java.util.Map;

public class PrefsHelper {
    public static final String PREFS_NAME = "app_data";

    public PrefsHelper() {
        super();
    }

    /**
     * contains is true for a stored key of any type, whichever put method wrote it.
     */
    public static boolean hasKey(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.contains(key);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // The getX defaults differ by type: false, 0, -1 for int, 0 for long, and null for
        // String.
        return mySharedPreferences.getBoolean(key, false);
    }

    /**
     * If a key holds a value of another type, the typed getters throw ClassCastException instead
     * of returning their default.
     */
    public static float getFloat(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.getFloat(key, 0);
    }

    public static int getInt(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // A missing key returns -1, so a stored 0 and an absent key can be told apart.
        // getIntOrZero reads the same entry but returns 0 in both cases.
        return mySharedPreferences.getInt(key, -1);
    }

    public static <T> T getObject(String key, Class<T> t) {
        // A missing key gives null. A key that holds a non-string value makes getString throw
        // ClassCastException.
        if (!hasKey(key)) {
            return null;
        }
        // Gson parses the stored text into the class given. Text that is not valid JSON for that
        // class makes Gson throw JsonSyntaxException.
        String value = getString(key);
        Gson gson = new Gson();
        return gson.fromJson(value, t);
    }


    public static long getLong(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.getLong(key, 0);
    }

    public static Map<String, ?> getAll() {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // Holds every key in the file with its stored value: a Boolean, Float, Integer, Long or
        // String as written here, with objects stored as JSON strings.
        return mySharedPreferences.getAll();
    }

    public static int getIntOrZero(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.getInt(key, 0);
    }

    public static String getString(String key) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.getString(key, null);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return mySharedPreferences.getString(key, defaultValue);
    }

    public static void remove(String key) {
        // A null key is ignored instead of being passed to the editor.
        if (key == null) {
            return;
        }

        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void removeAll(String[] keys) {
        if (keys == null) {
            return;
        }

        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // All removals share one editor, so they land in a single commit. A null array does
        // nothing.
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putObject(String key, Object value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        Gson gson = new Gson();
        // Gson turns a null value into the text "null", which getObject later parses back to null.
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Works exactly like putInt: both store an int under the key.
     */
    public static void putInteger(String key, int value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences mySharedPreferences = App.getAppContext().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // On the SharedPreferences editor, putting a null string is the same as removing the key.
        editor.putString(key, value);
        editor.commit();
    }
}
