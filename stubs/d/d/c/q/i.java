package d.d.c.q;

import d.d.c.q.y.Repo;
import d.d.c.q.y.h;

/**
 * Stand-in for FirebaseDatabase: the database server can't be had here, so its repo is the
 * in-memory replacement in d.d.c.q.y.Repo (see there for the thread model).
 */
public final class i {

    /** The default instance; null until first asked for (a test drops it to start afresh). */
    public static i instance;

    public final h b = new h();
    /** The repo, created on first use. */
    public Repo c;

    public static synchronized i a() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    /** A reference to the path; the first one puts the database in use. */
    public synchronized f_2 b(String path) {
        if (c == null) {
            synchronized (b) {
                b.k = true;
            }
            c = new Repo();
        }
        return new f_2(c, Repo.normalize(path));
    }
}
