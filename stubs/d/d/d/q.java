package d.d.d;

import com.google.gson.JsonNull;

/**
 * Stand-in for Gson's JsonNull under its obfuscated name: {@code a} is the real JsonNull.INSTANCE.
 */
public final class q {
    public static final JsonNull a = JsonNull.INSTANCE;
}
