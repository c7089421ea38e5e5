package d.c;

import com.facebook.AccessToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's AccessTokenTracker: hears each change of the current token from
 * its creation until stopTracking.
 */
public abstract class e_2 {
    private static final List<e_2> TRACKING = new CopyOnWriteArrayList<>();

    public e_2() {
        TRACKING.add(this);
    }

    public abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        TRACKING.remove(this);
    }

    /** Tells every tracker still tracking (AccessToken.K calls it). */
    public static void changed(AccessToken oldToken, AccessToken newToken) {
        for (e_2 tracker : TRACKING) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
