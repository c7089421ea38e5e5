package d.d.c.q;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
    public Task<Void> c(Object value) {
        a.set(b, value);
        return Tasks.forResult(null);
    }
}
