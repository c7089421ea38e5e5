package d.d.b.c.l;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import d.d.b.c.c.j.p.k;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' task implementation. Listener entries wait in {@code b} and run once
 * the task has a result; {@code h()} runs the waiting ones.
 */
public final class x<T> extends g<T> {

    /** The entries waiting for the result. */
    public static final class Listeners<T> {
        private final List<o<T>> waiting = new ArrayList<>();

        public synchronized void b(o<T> entry) {
            waiting.add(entry);
        }

        synchronized List<o<T>> drain() {
            List<o<T>> entries = new ArrayList<>(waiting);
            waiting.clear();
            return entries;
        }
    }

    /** Cancels its listener entries when the activity it was registered on stops. */
    public static class a_2 extends LifecycleCallback {
        public final List<WeakReference<o<?>>> a = new ArrayList<>();

        public a_2(k fragment) {
            fragment.a("TaskOnStopCallback", this);
        }

        @Override
        public void onStop() {
            synchronized (a) {
                for (WeakReference<o<?>> reference : a) {
                    o<?> entry = reference.get();
                    if (entry != null) {
                        entry.cancel();
                    }
                }
                a.clear();
            }
        }
    }

    public final Listeners<T> b = new Listeners<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void setResult(T value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        h();
    }

    public void setException(Exception failure) {
        synchronized (this) {
            complete = true;
            exception = failure;
        }
        h();
    }

    public void h() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        for (o<T> entry : b.drain()) {
            entry.complete(this);
        }
    }

    @Override
    public g<T> b(e_2<? super T> listener) {
        b.b(new o<T>(i.a, task -> {
            if (task.e()) {
                listener.onSuccess(task.d());
            }
        }));
        h();
        return this;
    }

    @Override
    public synchronized Exception c() {
        return exception;
    }

    @Override
    public synchronized T d() {
        return result;
    }

    @Override
    public synchronized boolean e() {
        return complete && exception == null;
    }
}
