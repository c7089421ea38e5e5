/*
 * activity must be set before hide(), which must run on the UI thread; the sticky immersive flag
 * lets bars swiped into view hide again by themselves.
 */
package sdk.track.activity;

import android.app.Activity;
import android.view.View;

/**
 * Puts the activity's window into immersive full screen.
 */
public class SystemUiHider {
    public static Activity activity;

    public static void hide() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
