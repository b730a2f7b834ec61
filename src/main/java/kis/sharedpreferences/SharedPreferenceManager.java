package kis.sharedpreferences;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Reads and writes typed values in the activity's private "OKPhone" preferences file (mode 0 is
 * private).
 */
public class SharedPreferenceManager {


    protected Activity context;

    public SharedPreferenceManager(Activity context) {
        this.context = context;
    }

    /**
     * Missing keys read back as "", 0 or false, so an absent key looks the same as a stored
     * default.
     */
    public String getString(String name) {
        SharedPreferences OKPrefs;
        OKPrefs = context.getSharedPreferences("OKPhone", 0);
        return (OKPrefs.getString(name, ""));
    }

    public int getInt(String name) {
        SharedPreferences OKPrefs;
        OKPrefs = context.getSharedPreferences("OKPhone", 0);
        return (OKPrefs.getInt(name, 0));
    }

    public boolean getBoolean(String name) {
        SharedPreferences OKPreferences;
        OKPreferences = context.getSharedPreferences("OKPhone", 0);

        return (OKPreferences.getBoolean(name, false));

    }

    /**
     * commit() writes synchronously and blocks until the value is on disk.
     */
    public void setString(String name, String value) {
        SharedPreferences OKPrefs;
        OKPrefs = context.getSharedPreferences("OKPhone", 0);
        OKPrefs.edit().putString(name, value).commit();
    }

    public void setInt(String name, int value) {
        SharedPreferences OKPrefs;
        OKPrefs = context.getSharedPreferences("OKPhone", 0);
        OKPrefs.edit().putInt(name, value).commit();
    }

    public void setBoolean(String name, boolean value) {
        SharedPreferences OKPrefs;
        OKPrefs = context.getSharedPreferences("OKPhone", 0);
        OKPrefs.edit().putBoolean(name, value).commit();
    }
}
