package d.d.c.q;

/**
 * Stand-in for the Realtime Database's DatabaseError.
 */
public class c_2 {

    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    public d_2 c() {
        return new d_2("Firebase Database error: " + message);
    }
}
