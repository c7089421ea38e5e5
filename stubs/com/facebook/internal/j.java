package com.facebook.internal;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's FacebookDialogBase: a dialog on activity {@code a} shown
 * through the first of its mode handlers {@code c} that can show the content.
 */
public abstract class j {
    /** The automatic mode: each handler may be used. */
    public static final Object e = new Object();

    /** One way of showing the dialog's content. */
    public abstract static class a_2 {
        /** Whether this handler can show the content. */
        public abstract boolean a(Object content, boolean isBestEffort);

        /** The call that shows the content. */
        public abstract com.facebook.internal.a_2 b(Object content);

        public Object c() {
            return e;
        }
    }

    public final Activity a;
    public List<a_2> c;

    protected j(Activity activity) {
        this.a = activity;
    }

    /** Builds the mode handlers. */
    public abstract List<a_2> c();

    /** A call that opens the SDK's screen; the fallback when no handler made one. */
    public abstract com.facebook.internal.a_2 a();
}
