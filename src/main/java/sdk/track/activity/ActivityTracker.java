package sdk.track.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tracks whether the game went to the background, and which activity is on top.
 */
public class ActivityTracker {
    public static Activity activity;
    public static ForegroundListener listener;
    public static boolean inBackground = false;

    /**
     * The class name of the top activity of the front task, or "" when the system lists none.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
