/*
 * Shows long-duration toasts, from a string resource id or from literal text. They appear centered
 * horizontally at the bottom of the screen, raised 24 pixels.
 */
package kis.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class helper {
    /**
     * The int overload takes a string resource id.
     */
    public static void tostar(Activity A, int msg) {
        Toast toast = Toast.makeText(A, msg, Toast.LENGTH_LONG);
        show(A, toast);
    }

    public static void tostar(Activity A, String msg) {
        Toast toast = Toast.makeText(A, msg, Toast.LENGTH_LONG);
        show(A, toast);
    }

    private static void show(Activity A, Toast toast) {
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                0, 24);
        toast.show();
    }


}
