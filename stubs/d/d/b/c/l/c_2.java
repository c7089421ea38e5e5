package d.d.b.c.l;

/**
 * Stand-in for Play services' OnCompleteListener.
 */
public interface c_2<T> {
    void onComplete(g<T> task);
}
