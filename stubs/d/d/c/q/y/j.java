package d.d.c.q.y;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Realtime Database's event registration: a listener at a query.
 */
public abstract class j {

    private final AtomicBoolean zombied = new AtomicBoolean();

    /** Marks the registration removed: it hears nothing more. */
    public void b() {
        zombied.set(true);
    }

    public boolean zombied() {
        return zombied.get();
    }
}
