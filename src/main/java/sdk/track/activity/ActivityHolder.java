package sdk.track.activity;

import android.app.Activity;

/**
 * Holds the game's activity.
 */
public class ActivityHolder {
    public static Activity activity;
}
