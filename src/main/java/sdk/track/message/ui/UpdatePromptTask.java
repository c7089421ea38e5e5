package sdk.track.message.ui;

import android.app.AlertDialog;

import sdk.plugin.common.StringTable;

/**
 * Shows the update prompt; posted on the UI thread by SdkMain.postSecondUiTask.
 */
public class UpdatePromptTask implements Runnable {
    @Override
    public void run() {
        new AlertDialog.Builder(MessageDispatcher.activity)
                .setTitle(StringTable.promptTitle)
                .setMessage(StringTable.updateMessage)
                .setPositiveButton(StringTable.okText, null)
                .show();
    }
}
