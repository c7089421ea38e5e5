package sdk.track.report;

/**
 * Sends the waiting channel report, off the UI thread.
 */
public class ReportTask implements Runnable {
    @Override
    public void run() {
        ReportManager.send();
    }
}
