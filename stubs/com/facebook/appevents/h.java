package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: logs through {@code a}; app activation and
 * deactivation are logged as their own events.
 */
public class h {
    public final AppEventsLoggerImpl a = new AppEventsLoggerImpl();

    public static h j(Context context) {
        return new h();
    }

    public void h(String name) {
        a.k(name, null);
    }

    /** Logs a purchase of the amount; the currency goes into the parameters as fb_currency. */
    public void i(BigDecimal amount, Currency currency, Bundle params) {
        Bundle withCurrency = params == null ? new Bundle() : new Bundle(params);
        withCurrency.putString("fb_currency", currency.getCurrencyCode());
        AppEventsLoggerImpl.log("fb_mobile_purchase", amount.doubleValue(), withCurrency, currency);
    }

    /** The app came to the foreground. */
    public static void a() {
        AppEventsLoggerImpl.log("fb_mobile_activate_app", null, null, null);
    }

    /** The app went to the background. */
    public static void c() {
        AppEventsLoggerImpl.log("fb_mobile_deactivate_app", null, null, null);
    }
}
