package d.c;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: how a login or share ended.
 */
public interface h<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(k error);
}
