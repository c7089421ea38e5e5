package d.d.c.q;

import d.d.c.q.a0.IndexedNode;
import d.d.c.q.a0.m;

import java.util.Iterator;

/**
 * Stand-in for the Realtime Database's children of a DataSnapshot.
 */
public final class a_2 {

    final Iterator<m> children;

    /** The children of the snapshot, as its node iterates them. */
    public a_2(b_2 snapshot, Iterator<m> children) {
        this.children = children;
    }

    /** Each child as a snapshot of its own. */
    public static final class a implements Iterator<b_2> {

        private final a_2 children;

        public a(a_2 children) {
            this.children = children;
        }

        @Override
        public boolean hasNext() {
            return children.children.hasNext();
        }

        @Override
        public b_2 next() {
            m child = children.children.next();
            return new b_2(child.key, new IndexedNode(child.node));
        }
    }
}
