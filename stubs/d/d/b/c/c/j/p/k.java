package d.d.b.c.c.j.p;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' LifecycleFragment: the named callbacks kept for one activity.
 */
public final class k {
    private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    public synchronized void a(String name, LifecycleCallback callback) {
        callbacks.put(name, callback);
    }

    /** The callback registered under the name, or null. */
    public synchronized <T extends LifecycleCallback> T e(String name, Class<T> type) {
        return type.cast(callbacks.get(name));
    }

    public synchronized void stop() {
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onStop();
        }
    }
}
