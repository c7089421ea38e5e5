package d.d.c.q;

/**
 * Stand-in for the Realtime Database's DatabaseError.
 */
public class c_2 {

    public final String message;

    public c_2(String message) {
        this.message = message;
    }
}
