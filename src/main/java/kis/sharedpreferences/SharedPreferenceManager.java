/*
 * Every getter and setter reopens the same private preferences file through the held activity.
 * Values written through one instance are therefore read back by any other built on an activity of
 * the same app. Each setter commits synchronously before it returns.
 */
package kis.sharedpreferences;

import android.app.Activity;
import android.content.Context;

/**
 * Reads and writes typed values in the activity's private "OKPhone" preferences file.
 */
public class SharedPreferenceManager {


    protected Activity context;

    public SharedPreferenceManager(Activity context) {
        this.context = context;
    }

    public String getString(String name) {
        // A missing key returns the empty string. getInt falls back to 0 and getBoolean to false,
        // so a stored default cannot be told apart from an absent key.
        return context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).getString(name, "");
    }

    public int getInt(String name) {
        return context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).getInt(name, 0);
    }

    public boolean getBoolean(String name) {
        return context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).getBoolean(name, false);
    }

    public void setString(String name, String value) {
        // commit() writes on the calling thread, and the success flag it returns is discarded.
        context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    public void setInt(String name, int value) {
        context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).edit().putInt(name, value).commit();
    }

    public void setBoolean(String name, boolean value) {
        context.getSharedPreferences("OKPhone", Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
    }
}
