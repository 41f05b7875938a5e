package twslaunch.autorestart;

/** Answers whether the program's restart applies, for the settings pages. */
public final class AutoRestartHelper {

    private AutoRestartHelper() {
    }

    /** True when the launcher turned a restart on and restart settings exist. */
    public static boolean isEnabled(AutoRestartParams params) {
        return params != null && AutoRestart.isEnabled();
    }

    /** True when the launcher turned on the given kind of restart. */
    public static boolean isActive(AutoRestartType type) {
        return AutoRestart.isEnabled(type);
    }
}
