package sdk.plugin.common;

/**
 * Texts of the upgrade and update prompts. English by default; SdkMain.init2 replaces them for
 * the device's language.
 */
public class StringTable {
    public static String dialogTitle = "Tips";
    public static String promptTitle = "Prompt";
    public static String upgradeMessage = "New version available, please upgrade!";
    public static String okText = "OK";
    public static String updateMessage = "The new version is more exciting, please update!";
}
