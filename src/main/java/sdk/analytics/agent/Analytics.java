package sdk.analytics.agent;

/**
 * Holds the one analytics agent, used by SdkMain and by the event store in sdk.analytics.agent.storage.
 */
public final class Analytics {
    public static final AnalyticsCore instance = new AnalyticsCore();
}
