package feature.optionseries.preset;

/**
 * The option settings of a user: the filter presets of the option series views, per underlying
 * conid.
 */
public class OptionPresetSettings {

    private final OptionSeriesPresetFilterSettingsCache presetFilterSettingsCache = new OptionSeriesPresetFilterSettingsCache();

    public OptionSeriesPresetFilterSettingsCache getPresetFilterSettingsCache() {
        return presetFilterSettingsCache;
    }
}
