package d.d.c.q.y.z0.o;

import d.d.c.q.d_2;

/**
 * Stand-in for the Realtime Database's value mapper.
 */
public final class a_2 {

    /** The value as the class; null stays null, a value of another type throws. */
    public static <T> T b(Object value, Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        throw new d_2("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }
}
