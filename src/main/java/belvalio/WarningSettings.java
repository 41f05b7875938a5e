package belvalio;

/**
 * The user's order warning settings: whether the general order warning is shown.
 */
public class WarningSettings {
    private volatile boolean warningEnabled = true;

    public boolean isWarningEnabled() {
        return warningEnabled;
    }

    public void setWarningEnabled(boolean enabled) {
        this.warningEnabled = enabled;
    }
}
