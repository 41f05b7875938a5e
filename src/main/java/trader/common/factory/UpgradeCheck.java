package trader.common.factory;

import java.util.prefs.Preferences;

/** Whether the user chose not to be told about upgrades; the choice is kept in the user preferences. */
public class UpgradeCheck {
    private static final String KEY = "upgrade.notice.suppressed";

    private static Preferences prefs() {
        return Preferences.userNodeForPackage(UpgradeCheck.class);
    }

    public static boolean isSuppressed() {
        return Boolean.getBoolean(KEY) || prefs().getBoolean(KEY, false);
    }

    public static void setSuppressed(boolean suppressed) {
        prefs().putBoolean(KEY, suppressed);
    }
}
