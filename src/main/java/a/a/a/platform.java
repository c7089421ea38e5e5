package a.a.a;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The messages between the Java layer and the game's native code.
 */
public class platform {
    public static Activity activity;

    public static native void nativeSendMessage(String name, String value);

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    /**
     * Queued on the GL thread, as every native call is.
     */
    public static void SendMessage2Cpp(final String name, final String value) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSendMessage(name, value);
            }
        });
    }
}
