/*
 * Adds two fixed-key readers, for the stored mail account and password, on top of the shared
 * preference store.
 */
package kis.sharedpreferences;

import android.app.Activity;

public class OKSharedPreferenceManager extends SharedPreferenceManager {

    public OKSharedPreferenceManager(Activity context) {
        super(context);
    }

    public String getGmailAccount() {
        return super.getString("GMAIL_ACCOUNT");
    }

    public String getGmailPassword() {
        return super.getString("GMAIL_PASSWORD");
    }

}
