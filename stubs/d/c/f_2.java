package d.c;

/**
 * Stand-in for the Facebook SDK's CallbackManager; com.facebook.internal.e_2 is the one kind.
 */
public interface f_2 {
}
