/*
 * Runs every second; when the manager is ready and enabled it queues a PlayTimeTask on the same
 * single-thread scheduler, so the write runs after this tick returns.
 */
package sdk.analytics.agent.storage;

public final class PlayTimeTick implements Runnable {
    public EventManager manager;

    @Override
    public final void run() {
        if (!manager.ready) {
            return;
        }

        if (!manager.enabled) {
            return;
        }

        synchronized (EventManager.flushLock) {
            manager.scheduler.execute(new PlayTimeTask(manager));
        }

    }

    public PlayTimeTick(EventManager manager) {
        this.manager = manager;
    }
}
