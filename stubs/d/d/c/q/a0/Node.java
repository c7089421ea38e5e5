package d.d.c.q.a0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's Node: one value of the replacement's tree (see
 * d.d.c.q.y.Repo), null when empty.
 */
public final class Node {

    private final Object value;

    public Node(Object value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public Object getValue() {
        return value;
    }

    /** The children of a value by key: a map's entries, a list's items by index, else none. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> children(Object value) {
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        Map<String, Object> children = new LinkedHashMap<>();
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int n = 0; n < list.size(); n++) {
                children.put(String.valueOf(n), list.get(n));
            }
        }
        return children;
    }
}
