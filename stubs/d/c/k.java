package d.c;

/**
 * Stand-in for the Facebook SDK's FacebookException.
 */
public class k extends RuntimeException {
    public k(String message) {
        super(message);
    }
}
