package twslaunch.autoupdate;

/**
 * Automatic updates run only for installs whose installer can update them.
 */
public final class AutoUpdate {

    private AutoUpdate() {
    }

    public static boolean isEnabled() {
        return InstallerType.getInstance().isInstall4jUpdatable();
    }
}
