package d.d.d;

import com.google.gson.JsonParseException;

/**
 * Stand-in for Gson's JsonIOException (final in Gson, so a sibling under the same parent).
 */
public final class p extends JsonParseException {
    public p(String message) {
        super(message);
    }

    public p(Throwable cause) {
        super(cause);
    }
}
