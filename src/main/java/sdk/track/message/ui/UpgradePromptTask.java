package sdk.track.message.ui;

import android.app.AlertDialog;

import sdk.plugin.common.StringTable;

/**
 * Shows the upgrade prompt; posted on the UI thread by SdkMain.postFirstUiTask.
 */
public class UpgradePromptTask implements Runnable {
    @Override
    public void run() {
        new AlertDialog.Builder(MessageDispatcher.activity)
                .setTitle(StringTable.dialogTitle)
                .setMessage(StringTable.upgradeMessage)
                .setPositiveButton(StringTable.okText, null)
                .show();
    }
}
