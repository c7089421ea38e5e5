package d.d.c.q;

import d.d.c.q.a0.IndexedNode;

/**
 * Stand-in for the Realtime Database's DataSnapshot: the value at a path when it was read.
 */
public class b_2 {

    public final IndexedNode a;
    private final String key;

    public b_2(String key, IndexedNode a) {
        this.key = key;
        this.a = a;
    }

    /** The last part of the path; null at the root. */
    public String a() {
        return key;
    }
}
