package org.cocos2dx.lib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the Java layer queued for native code on the GL view stand-in.
 */
public final class GlQueue {

    /** The events queued since the last call, in order; the queue is emptied. */
    public static List<Runnable> take() {
        List<Runnable> events = Cocos2dxGLSurfaceView.getInstance().queuedEvents;
        synchronized (events) {
            List<Runnable> taken = new ArrayList<>(events);
            events.clear();
            return taken;
        }
    }

    /** The value an event captured for its native call, by the captured variable's name. */
    public static Object value(Runnable event, String name) {
        try {
            Field field = event.getClass().getDeclaredField("val$" + name);
            field.setAccessible(true);
            return field.get(event);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(event.getClass() + " captured no " + name, e);
        }
    }
}
