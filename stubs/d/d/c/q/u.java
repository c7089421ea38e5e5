package d.d.c.q;

/**
 * Stand-in for the Realtime Database's ValueEventListener.
 */
public interface u {
    void onDataChange(b_2 snapshot);

    void onCancelled(c_2 error);
}
