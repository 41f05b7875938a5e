package feature.optionseries;

/**
 * The option series view of an option window: whether it is on and how its series are shown.
 * Listeners are not kept; windows read the feature when they lay out.
 */
public class OptionSeriesFeature {
    private volatile boolean enabled;
    private volatile boolean showNonRegularExpiries = true;

    public OptionSeriesFeature(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShowNonRegularExpiries() {
        return showNonRegularExpiries;
    }

    public void setShowNonRegularExpiries(boolean show) {
        showNonRegularExpiries = show;
    }
}
