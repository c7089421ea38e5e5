package d.d.c.q;

import d.d.b.c.l.g;
import d.d.b.c.l.x;
import d.d.c.q.y.Repo;

import java.util.Collections;

/**
 * Stand-in for the Realtime Database's DatabaseReference: the whole value at a path.
 */
public class f_2 extends p {

    f_2(Repo repo, String path) {
        super(repo, path, Collections.<String, Object>emptyMap());
    }

    /** Stores the value at the path (null removes it); the task completes once it is stored. */
    public g<Void> c(Object value) {
        x<Void> task = new x<>();
        a.set(b, value);
        task.setResult(null);
        return task;
    }
}
