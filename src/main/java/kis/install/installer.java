/*
 * Starts the login activity for a result with request code 0, from the activity given at
 * construction.
 */
package kis.install;

import android.app.Activity;
import android.content.Intent;

import kis.activities.LoginActivity;

public class installer {

    private Activity context;


    public installer(Activity _context) {
        this.context = _context;
    }

    public void install() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, 0);
    }
}
