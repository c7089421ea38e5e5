package sdk.core;

/**
 * Stand-in for the Facebook SDK's FacebookSdk under the name SdkMain uses: the same class as
 * d.c.n, which holds all of it.
 */
public class CoreSdk extends d.c.n {
}
