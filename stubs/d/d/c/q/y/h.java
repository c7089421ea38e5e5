package d.d.c.q.y;

/**
 * Stand-in for the Realtime Database's config. The replacement keeps its tree in memory whether
 * persistence ({@code h}) is on or not; {@code k} is set once the database is in use.
 */
public final class h {
    public boolean h;
    public boolean k;
}
