package d.d.c.q.y;

import d.d.c.q.a0.IndexedNode;
import d.d.c.q.a0.Node;
import d.d.c.q.b_2;
import d.d.c.q.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Realtime Database's repo, the link to a database server that can't be had here:
 * an in-memory tree of values (maps, lists, strings, booleans, numbers, kept as written) under
 * slash paths, with value listeners. An empty map or list counts as no value.
 *
 * Thread model: everything runs synchronously on the calling thread. A new value listener hears
 * the value at its path before it is added; a write updates the tree and then, on the writing
 * thread, calls every listener whose value it changed (a write at, below or above its path);
 * o(Runnable) runs its work at once. Only the Task a write returns reports on the main looper.
 *
 * ".info/connected" is true while the replacement is up. Reads at or below a path in deniedReads
 * are refused as security rules refuse them: the listener is cancelled and not added.
 */
public final class Repo {

    public final List<s0> registrations = new ArrayList<>();
    public final Set<String> deniedReads = ConcurrentHashMap.newKeySet();
    private Object root;

    public Repo() {
        set(".info/connected", Boolean.TRUE);
    }

    public static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    public static String normalize(String path) {
        return String.join("/", segments(path));
    }

    /** Runs work on the repo: here at once, on the calling thread. */
    public void o(Runnable work) {
        work.run();
    }

    /** A copy of the value at the path, or null when there is none. */
    public synchronized Object value(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = Node.children(node).get(key);
        }
        return copy(node);
    }

    public void set(String path, Object value) {
        synchronized (this) {
            root = put(root, segments(path), 0, copy(value));
        }
        deliverChanges();
    }

    public void add(s0 registration) {
        String path = registration.f.path;
        if (deniedReads.stream().anyMatch(d -> (path + "/").startsWith(d + "/"))) {
            registration.listener.onCancelled(new c_2());
            return;
        }
        synchronized (this) {
            registrations.add(registration);
        }
        w0.b.record(registration);
        deliverChanges();
    }

    /** Removes every registration equal to the given one: they hear nothing more. */
    public void remove(j registration) {
        synchronized (this) {
            registrations.removeIf(r -> {
                if (!r.equals(registration)) {
                    return false;
                }
                r.b();
                return true;
            });
        }
        w0.b.forget(registration);
    }

    private void deliverChanges() {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            for (s0 r : registrations) {
                Object now = value(r.f.path);
                if (!r.zombied() && !Objects.equals(now, r.last)) {
                    r.last = now;
                    String[] keys = segments(r.f.path);
                    b_2 snapshot = new b_2(keys.length == 0 ? null : keys[keys.length - 1],
                            new IndexedNode(new Node(value(r.f.path))));
                    calls.add(() -> {
                        if (!r.zombied()) {
                            r.listener.onDataChange(snapshot);
                        }
                    });
                }
            }
        }
        for (Runnable call : calls) {
            call.run();
        }
    }

    /** The node with the value put at keys[at..]; a list written into becomes a map by index. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int at, Object value) {
        if (at == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(Node.children(node));
        Object child = put(map.get(keys[at]), keys, at + 1, value);
        if (child == null) {
            map.remove(keys[at]);
        } else {
            map.put(keys[at], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy in the tree's own maps and lists; null values and empty maps or lists drop out. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object child : (List<?>) value) {
                list.add(copy(child));
            }
            return list.isEmpty() ? null : list;
        }
        return value;
    }
}
