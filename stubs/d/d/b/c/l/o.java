package d.d.b.c.l;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' completion listener entry: runs its listener on its executor once,
 * unless it was cancelled first.
 */
public final class o<T> {
    private final Executor executor;
    private c_2<T> listener;

    public o(Executor executor, c_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void cancel() {
        listener = null;
    }

    void complete(g<T> task) {
        executor.execute(() -> {
            c_2<T> current;
            synchronized (this) {
                current = listener;
            }
            if (current != null) {
                current.onComplete(task);
            }
        });
    }
}
