package d.d.c.q.y.a1;

import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the Realtime Database's query spec: a path and the query's parameters (no order
 * or limits for a plain reference).
 */
public final class k {

    public final String path;
    public final Map<String, Object> params;

    public k(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    /** Whether this is the default query: the whole value at the path. */
    public boolean c() {
        return params.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k && ((k) o).path.equals(path) && ((k) o).params.equals(params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, params);
    }
}
