package d.d.d.e0;

import java.io.IOException;

/**
 * Stand-in for Gson's MalformedJsonException (final in Gson): wraps the real one.
 */
public final class d_2 extends IOException {
    public d_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
