package d.c;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: {@code b} is the JSON answer, null when there
 * was none.
 */
public class v {
    public final JSONObject b;

    public v(JSONObject b) {
        this.b = b;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + b + "}";
    }
}
