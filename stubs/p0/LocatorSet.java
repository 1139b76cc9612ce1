// Stand-in for the EPUB reader engine's reading-position locators: the parsed JSON it is given.
package p0;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatorSet {
    public final JSONObject json;

    public LocatorSet(JSONObject json) {
        this.json = json;
    }

    /** Null for null or text that is not a JSON object. */
    public static LocatorSet parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new LocatorSet(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
