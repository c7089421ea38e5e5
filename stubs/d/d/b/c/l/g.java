package d.d.b.c.l;

/**
 * Stand-in for Play services' Task: the result of an asynchronous call.
 */
public abstract class g<T> {

    /** Adds a listener that hears the result on the main thread once the task succeeds. */
    public abstract g<T> b(e_2<? super T> listener);

    /** The failure, or null. */
    public abstract Exception c();

    /** The result of a successful task. */
    public abstract T d();

    /** Whether the task completed successfully. */
    public abstract boolean e();
}
