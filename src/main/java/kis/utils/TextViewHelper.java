/*
 * Sets a typeface, loaded by file name from the view's asset folder, on a text view or button.
 * Each call loads the font from assets again.
 */
package kis.utils;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class TextViewHelper {

    public static void format(TextView TV, String fontName) {
        Typeface font = Typeface.createFromAsset(TV.getContext().getAssets(), fontName);
        TV.setTypeface(font);
    }

    public static void format(Button BT, String fontName) {
        Typeface font = Typeface.createFromAsset(BT.getContext().getAssets(), fontName);
        BT.setTypeface(font);
    }
}
