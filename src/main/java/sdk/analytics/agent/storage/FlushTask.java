/*
 * Periodic job that EventManager's constructor schedules every 5 seconds; it runs one flush under
 * flushLock so it does not overlap other flushes taken under that lock.
 */
package sdk.analytics.agent.storage;

public final class FlushTask implements Runnable {
    public EventManager manager;

    @Override
    public final void run() {
        synchronized (EventManager.flushLock) {
            EventManager.flush(this.manager);
        }

    }

    public FlushTask(EventManager manager) {
        this.manager = manager;
    }
}
