/*
 * Runs one EventManager.flush for its manager while holding flushLock, so it cannot overlap a
 * FlushTask run, which takes the same lock.
 */
package sdk.analytics.agent.storage;

public final class DelayedFlushTask implements Runnable {
    public EventManager manager;

    @Override
    public final void run() {
        synchronized (EventManager.flushLock) {
            EventManager.flush(this.manager);
        }

    }

    public DelayedFlushTask(EventManager manager) {
        this.manager = manager;
    }
}
