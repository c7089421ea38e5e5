package d.d.d;

import com.google.gson.JsonParseException;

/**
 * Stand-in for Gson's JsonSyntaxException (final in Gson, so a sibling under the same parent).
 */
public final class w extends JsonParseException {
    public w(Throwable cause) {
        super(cause);
    }
}
