package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's GL surface view. The engine, its GL thread and the game's
 * native library are not here, so queued events are kept in order and never run.
 */
public class Cocos2dxGLSurfaceView {

    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

    public final List<Runnable> queuedEvents = Collections.synchronizedList(new ArrayList<Runnable>());

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable event) {
        queuedEvents.add(event);
    }
}
