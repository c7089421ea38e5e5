package sdk.analytics.agent;

import android.content.Context;
import android.util.Log;

import sdk.analytics.agent.payload.ErrorPayload;
import sdk.analytics.agent.payload.InitPayload;
import sdk.analytics.agent.payload.MessagePayload;
import sdk.analytics.agent.storage.DelayedFlushTask;
import sdk.analytics.agent.storage.EventManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The analytics agent. Once started it owns the EventManager that stores and uploads its events.
 */
public final class AnalyticsCore {
    public static final class Session {
        public boolean foreground;
    }

    public volatile WeakReference<Context> contextRef;
    public boolean inForeground;
    public final Session session = new Session();
    public volatile EventManager manager;

    /**
     * The first call creates the EventManager, marks it ready and enabled and reports the init
     * event; later calls only take the new context.
     */
    public synchronized void start(Context context) {
        contextRef = new WeakReference<>(context);
        if (manager != null) {
            return;
        }
        EventManager eventManager = new EventManager();
        eventManager.ready = true;
        eventManager.enabled = true;
        manager = eventManager;
        report(new InitPayload(context));
    }

    public Context getContext() {
        WeakReference<Context> ref = contextRef;
        return ref == null ? null : ref.get();
    }

    public boolean isEnabled() {
        return manager != null;
    }

    /**
     * Buffers the event and flushes it to the database a second later, so events reported close
     * together share a flush. An error, which an upload reports, waits for the periodic flush, so
     * it never sets off another upload itself. Before start there is no store and the event is
     * dropped.
     */
    public void report(MessagePayload payload) {
        EventManager eventManager = manager;
        if (eventManager == null) {
            return;
        }
        JSONObject event = payload.buildJson();
        synchronized (EventManager.eventLock) {
            eventManager.pendingEvents.put(event);
        }
        if (!(payload instanceof ErrorPayload)) {
            eventManager.scheduler.schedule(new DelayedFlushTask(eventManager), 1L, TimeUnit.SECONDS);
        }
    }

    public void sendEvent(MessagePayload payload) {
        report(payload);
    }

    public void logError(String message) {
        Log.e("Analytics", String.valueOf(message));
    }
}
