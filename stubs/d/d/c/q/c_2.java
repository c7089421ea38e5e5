package d.d.c.q;

/**
 * Stand-in for the Realtime Database's DatabaseError: handed to onCancelled, which reads nothing
 * from it.
 */
public class c_2 {
}
