/*
 * Robolectric tests call the static RedFirebaseAnalytics API and read back what it handed to the
 * analytics recorder: the user id and each logged event with its parameters. setUp initializes
 * with a fresh activity and clears the recorder's events and user id. log renders the events in
 * order, so a single string assertion covers a whole sequence of calls.
 */
package com.belvalix.google;

import static com.belvalix.google.RedFirebaseAnalytics.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedFirebaseAnalyticsTest {
    FirebaseAnalytics.Recorder sent;

    @Before
    public void setUp() {
        init(Robolectric.buildActivity(Activity.class).get());
        sent = mFirebaseAnalytics.a;
        sent.events.clear();
        sent.userId = null;
    }

    /** Each logged event as name and its parameters, each value led by its type's initial. */
    String log() {
        StringBuilder out = new StringBuilder();
        for (FirebaseAnalytics.Event e : sent.events) {
            TreeMap<String, String> params = new TreeMap<>();
            Bundle b = e.params;
            // Prefixing the value's type initial (I5 for Integer 5, D0.5 for Double) makes numeric
            // types visible in the assertion, and the TreeMap sorts the keys.
            for (String k : b.keySet()) params.put(k, b.get(k).getClass().getSimpleName().charAt(0) + "" + b.get(k));
            out.append(e.name).append(params).append(' ');
        }
        return out.toString();
    }

    @Test
    public void userIdAndInitGate() {
        setUserID("u1");
        // An empty id is ignored, which keeps u1.
        setUserID("");
        assertEquals("u1", sent.userId);
        // With isInitOver false, both setUserID and event logging do nothing.
        isInitOver = false;
        setUserID("u2");
        SendGoogleAnalyticsEventLog(1, "{\"user_id\":\"u\"}");
        assertEquals("u1", sent.userId);
        assertTrue(sent.events.isEmpty());
    }

    @Test
    public void eventsAreNamedAndBuilt() {
        SendGoogleAnalyticsEventLog(1, "{\"user_id\":\"u\",\"n\":5,\"f\":1.5,\"s\":\"x\"}");
        // An unmapped id such as 99 is logged as ANA_kUnknown.
        SendGoogleAnalyticsEventLog(99, "{\"user_id\":\"u\"}");
        // Events without user_id, and unparseable JSON, log nothing: the expected string has no
        // entry for them.
        SendGoogleAnalyticsEventLog(1, "{\"n\":1}");
        SendGoogleAnalyticsEventLog(1, "{bad");
        // Event 41 is logged only when red_ad_purchase is present. It is then named purchase, with
        // that amount copied into value as a Double and currency USD.
        SendGoogleAnalyticsEventLog(41, "{\"user_id\":\"u\"}");
        SendGoogleAnalyticsEventLog(41, "{\"user_id\":\"u\",\"red_ad_purchase\":0.5}");
        // Event 47 keeps value as an Integer and adds currency USD.
        SendGoogleAnalyticsEventLog(47, "{\"user_id\":\"u\",\"value\":2}");
        // With redctm_event_name, event 31 is named ANA_kce_ plus that name, and the entries of
        // args are flattened into the parameters as strings (v=S3). Without a name, it is
        // ANA_kCustomEvent and args are dropped.
        SendGoogleAnalyticsEventLog(31, "{\"user_id\":\"u\",\"redctm_event_name\":\"E\",\"k\":2,"
                + "\"args\":{\"redctm_firstver\":\"1\",\"v\":3}}");
        SendGoogleAnalyticsEventLog(31, "{\"user_id\":\"u\",\"args\":{\"v\":3}}");
        assertEquals("ANA_kRegistUser{f=F1.5, n=I5, s=Sx, user_id=Su} ANA_kUnknown{user_id=Su} "
                + "purchase{currency=SUSD, red_ad_purchase=F0.5, user_id=Su, value=D0.5} "
                + "ANA_kRedGeneralEvent_BaseValue{currency=SUSD, user_id=Su, value=I2} "
                + "ANA_kce_E{k=I2, redctm_event_name=SE, redctm_firstver=S1, user_id=Su, v=S3} "
                + "ANA_kCustomEvent{user_id=Su} ", log());
    }

    @Test
    public void adShowingIsSentAsCustomEvent() {
        setUserID("u1");
        // The ad showing goes out as custom event ANA_kAdShow_ByJava, with the stored user id,
        // adapter key, ad id and version strings.
        SendOnAdShowingBySDK("admob", "ad7");
        assertEquals("ANA_kce_ANA_kAdShow_ByJava{ad_id=Sad7, adapter_key=Sadmob, redctm_event_name=SANA_kAdShow_ByJava, "
                + "redctm_firstver=S1, user_id=Su1, ver=S1} ", log());
    }
}
