package d.d.d.c0;

import com.google.gson.internal.Primitives;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Gson's Primitives under its obfuscated name: {@code a} maps each primitive class
 * to its wrapper, as the real Primitives.wrap does.
 */
public final class t {

    public static final Map<Class<?>, Class<?>> a = new HashMap<>();

    static {
        for (Class<?> c : new Class<?>[] {boolean.class, byte.class, char.class, double.class,
                float.class, int.class, long.class, short.class, void.class}) {
            a.put(c, Primitives.wrap(c));
        }
    }
}
