package sdk.plugin.startup;

import android.app.Activity;
import android.view.WindowManager;

/**
 * What the game's activity needs at startup: the screen stays on while the game runs.
 */
public class StartupModule {
    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
