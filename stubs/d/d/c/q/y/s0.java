package d.d.c.q.y;

import d.d.c.q.u;
import d.d.c.q.y.a1.k;

import java.util.Objects;

/**
 * Stand-in for the Realtime Database's value event registration. Two are equal when they hold the
 * same listener at the same query, so a rebuilt one finds and removes the one added.
 */
public final class s0 extends j {

    private static final Object UNSEEN = new Object();

    public final u listener;
    public final k f;
    /** The value last reported; UNSEEN until the first report. */
    Object last = UNSEEN;

    /** The repo is the one the registration is added to; nothing more is kept of it. */
    public s0(Repo repo, u listener, k f) {
        this.listener = listener;
        this.f = f;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof s0 && ((s0) o).listener.equals(listener) && ((s0) o).f.equals(f);
    }

    @Override
    public int hashCode() {
        return Objects.hash(listener, f);
    }
}
