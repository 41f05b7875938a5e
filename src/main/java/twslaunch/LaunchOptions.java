package twslaunch;

/**
 * Options given to the launcher as system properties.
 */
public final class LaunchOptions {
    /** Set to true to keep the upgrade notice from showing. */
    static final String NO_UPGRADE_NOTICE = "twslaunch.noUpgradeNotice";

    private LaunchOptions() {
    }

    public static boolean isUpgradeNoticeAllowed() {
        return !Boolean.getBoolean(NO_UPGRADE_NOTICE);
    }
}
