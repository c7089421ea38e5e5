package d.d.c.q;

import d.d.c.q.y.j;

/**
 * Stand-in for the Realtime Database's removal of a listener, run on the query's repo.
 */
public final class n implements Runnable {

    private final p query;
    private final j registration;

    public n(p query, j registration) {
        this.query = query;
        this.registration = registration;
    }

    @Override
    public void run() {
        query.a.remove(registration);
    }
}
