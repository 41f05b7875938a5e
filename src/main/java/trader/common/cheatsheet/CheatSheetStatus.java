package trader.common.cheatsheet;

/**
 * Whether cheat sheets are offered: on unless the setting turns them off.
 */
public final class CheatSheetStatus {

    /** Setting that turns cheat sheets off. */
    private static final String ENABLED_SETTING = "cheatsheet.enabled";

    private CheatSheetStatus() {
    }

    public static boolean isEnabled() {
        return !"false".equalsIgnoreCase(System.getProperty(ENABLED_SETTING, "true").trim());
    }
}
