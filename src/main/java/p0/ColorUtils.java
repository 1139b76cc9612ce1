/*
 * Sets a text view's color from a color resource, resolved through ContextCompat against the given
 * context.
 */
package p0;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ColorUtils {
    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
