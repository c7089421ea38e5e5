package d.c;

/**
 * Stand-in for the Facebook SDK's LoggingBehavior.
 */
public enum y {
    APP_EVENTS, GRAPH_API_DEBUG_INFO, GRAPH_API_DEBUG_WARNING
}
