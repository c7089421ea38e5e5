package d.d.b.c.l;

/**
 * Stand-in for Play services' OnSuccessListener.
 */
public interface e_2<T> {
    void onSuccess(T result);
}
