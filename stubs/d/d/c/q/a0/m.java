package d.d.c.q.a0;

/**
 * Stand-in for the Realtime Database's NamedNode: a child node with its key.
 */
public final class m {

    public final String key;
    public final Node node;

    public m(String key, Node node) {
        this.key = key;
        this.node = node;
    }
}
