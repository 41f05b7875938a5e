package belvalio;

import feature.combo.position.ComboPositionAggregation;

/**
 * The user's choice of how combo positions are shown in the portfolio: as rows of their own with
 * their legs backed out of the single positions, or not aggregated.
 */
public class ComboSettings {

    private final Settings settings;
    private volatile ComboPositionAggregation aggregation = ComboPositionAggregation.NONE;

    public ComboSettings(Settings settings) {
        this.settings = settings;
    }

    public ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    private volatile boolean extraModeEnabled;

    /**
     * Whether the combo mode lists offer the extra mode, the strategy builder one; off unless the
     * user switched it on.
     */
    public boolean isExtraModeEnabled() {
        return extraModeEnabled;
    }

    /** Switches the extra mode on or off and marks the settings as changed. */
    public void setExtraModeEnabled(boolean enabled) {
        this.extraModeEnabled = enabled;
        settings.setModified(true);
    }

    /** Changes the choice and marks the settings as changed, so that they are saved. */
    public void setAggregation(ComboPositionAggregation aggregation) {
        this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
        settings.setModified(true);
    }
}
