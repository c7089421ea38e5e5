package d.c;

import com.facebook.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's ProfileTracker: hears each change of the current profile from
 * its creation until stopTracking.
 */
public abstract class b0 {
    private static final List<b0> TRACKING = new CopyOnWriteArrayList<>();

    public b0() {
        TRACKING.add(this);
    }

    public abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    public void stopTracking() {
        TRACKING.remove(this);
    }

    /** Tells every tracker still tracking (Profile.u calls it). */
    public static void changed(Profile oldProfile, Profile newProfile) {
        for (b0 tracker : TRACKING) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}
