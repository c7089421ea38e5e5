package c.f;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx.collection's ArrayMap: a map whose entries are also reached by position,
 * {@code h(i)} the key and {@code k(i)} the value at index i (here in insertion order).
 */
public class a_2<K, V> extends LinkedHashMap<K, V> {

    public a_2() {
    }

    public a_2(int capacity) {
        super(capacity);
    }

    public K h(int index) {
        return entryAt(index).getKey();
    }

    public V k(int index) {
        return entryAt(index).getValue();
    }

    private Map.Entry<K, V> entryAt(int index) {
        Iterator<Map.Entry<K, V>> entries = entrySet().iterator();
        for (int i = 0; i < index; i++) {
            entries.next();
        }
        return entries.next();
    }
}
