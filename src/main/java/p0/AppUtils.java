package p0;

import android.app.Activity;
import android.content.Context;

/** Keeps the application context for code that has no screen at hand. */
public class AppUtils {
    public static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }
}
