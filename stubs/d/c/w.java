package d.c;

/**
 * Stand-in for the Facebook SDK's HttpMethod.
 */
public enum w {
    GET
}
