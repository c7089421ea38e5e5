package b.a.b.a;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.login.k;

/**
 * Stand-in for SDK helpers that obfuscation merged into one class: the Facebook SDK's
 * LoginLoggerHolder and DialogPresenter (b, g, W0).
 */
public final class a_2 {

    /** The login logger for the context, or null without one. */
    public static k b(Context context) {
        return context == null ? null : new k(context);
    }

    /** Whether a dialog needing the feature can be presented: the SDK's screen is declared. */
    public static boolean g(com.facebook.internal.h feature) {
        Context context = d.c.n.b();
        return context.getPackageManager().resolveActivity(new Intent(context, FacebookActivity.class), 0) != null;
    }

    /** Makes the call hand back the error as its result. */
    public static void W0(com.facebook.internal.a_2 appCall, d.c.k error) {
        appCall.b.putExtra(FacebookActivity.ERROR, error.getMessage());
    }
}
