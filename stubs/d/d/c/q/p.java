package d.d.c.q;

import d.d.c.q.y.Repo;
import d.d.c.q.y.a1.k;
import d.d.c.q.y.s0;

import java.util.Map;

/**
 * Stand-in for the Realtime Database's Query: a path in a repo with query parameters.
 */
public class p {

    public final Repo a;
    public final String b;
    public final Map<String, Object> c;

    p(Repo a, String b, Map<String, Object> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** Adds a value listener: it hears the value now and after each change, until removed. */
    public u a(u listener) {
        a.add(new s0(a, listener, new k(b, c)));
        return listener;
    }
}
