package d.d.c.q.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's zombie event manager: the registrations added, by an equal
 * registration, so that one rebuilt by a caller finds them to mark them removed.
 */
public final class w0 {

    public static final w0 b = new w0();

    public final Map<j, List<j>> a = new HashMap<>();

    void record(j registration) {
        synchronized (a) {
            a.computeIfAbsent(registration, key -> new ArrayList<>()).add(registration);
        }
    }

    void forget(j registration) {
        synchronized (a) {
            a.remove(registration);
        }
    }
}
