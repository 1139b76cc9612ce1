// Stand-in for the EPUB reader engine's settings store: nothing is saved here, so it gives the
// default settings.
package p0;

import android.content.Context;

public class ViewerConfigProvider {
    public static ViewerConfig load(Context context) {
        return new ViewerConfig();
    }
}
