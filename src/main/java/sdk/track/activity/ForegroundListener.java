package sdk.track.activity;

/**
 * Marks the listener that ActivityTracker keeps for the game's return to the foreground.
 */
public interface ForegroundListener {
}
