package a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.track.report.ReportManager;
import sdk.track.report.ReportTask;

/**
 * On a connectivity change, retries the report that could not go out.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ReportManager.pending) {
            new Thread(new ReportTask()).start();
        }
    }
}
