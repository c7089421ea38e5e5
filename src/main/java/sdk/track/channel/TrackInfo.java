package sdk.track.channel;

import android.content.Context;
import android.net.Uri;

import sdk.plugin.common.Settings2;

/**
 * Reads the tracking data that Facebook.putReferrerChannel stores.
 */
public class TrackInfo {

    /**
     * The pid parameter of the stored referrer link (um_ReferrerChannel), or "" when there is none.
     */
    public static String pidOfTrack(Context context) {
        Uri referrer = Uri.parse(Settings2.getPrefString(context, Settings2.PREFS_FILE, "um_ReferrerChannel"));
        String pid = referrer.isHierarchical() ? referrer.getQueryParameter("pid") : null;
        return pid == null ? "" : pid;
    }
}
