package d.d.c.q.a0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's IndexedNode: a node and its children in key order.
 */
public final class IndexedNode implements Iterable<m> {

    public final Node b;

    public IndexedNode(Node b) {
        this.b = b;
    }

    @Override
    public Iterator<m> iterator() {
        List<m> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : Node.children(b.getValue()).entrySet()) {
            children.add(new m(e.getKey(), new Node(e.getValue())));
        }
        return children.iterator();
    }
}
