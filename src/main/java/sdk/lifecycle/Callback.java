package sdk.lifecycle;

/**
 * Told once the SDKs are initialized; the game hands it in as SdkMain.exitListener.
 */
public interface Callback {
    void onReady();
}
