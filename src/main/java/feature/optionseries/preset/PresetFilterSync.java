/*
 * Keeps the cached per-conid preset and an option series' filter settings in step. A model
 * listener routes change events: event 2 (filter settings changed) copies the model's filter
 * settings into the preset cache, and event 0 applies the cached preset back onto the model's
 * filter store and refreshes the model. register must be called after construction to start
 * listening, and destroy removes the same listener instance. Both directions use isChanged to skip
 * work when nothing differs, and merge to write into a copy rather than the stored object.
 */
package feature.optionseries.preset;

import feature.optionseries.OptionSeriesFilterSettings;
import feature.optionseries.OptionSeriesModel;

import java.util.function.Supplier;

import jclient.ClientContext;

import trader.option.data.SeriesChangeListener;

import twslaunch.trader.common.Disposable;

public class PresetFilterSync implements Disposable {
    private final OptionSeriesModel optionSeries;
    /**
     * Stored once so that register and destroy pass the identical listener object; a fresh
     * this::dispatchChange in each would create a different instance that removeListener would not
     * match.
     */
    private final SeriesChangeListener listener = this::dispatchChange;
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private static OptionSeriesPresetFilterSettingsCache getCache() {
        return getClient().getUserSettings().getOptionSettings().getPresetFilterSettingsCache();
    }

    public PresetFilterSync(OptionSeriesModel optionSeries) {
        this.optionSeries = optionSeries;
    }

    public void register() {
        optionSeries.addListener(listener);
    }

    /**
     * Ids other than 0 and 2 are ignored.
     */
    private void dispatchChange(int id) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        int eventId = id;

        if (iArr == null) {
            // filter settings changed
            if (eventId == 2)
                onFilterSettingsChanged();
            eventId = id;
        }
        if (eventId == 0)
            onEcChanged();
    }

    /**
     * Model-to-cache direction: the preset is looked up by the conid of the current contract's
     * filter settings.
     */
    private void onFilterSettingsChanged() {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();

        OptionSeriesFilterSettings filterSettings = optionSeries.getFilterSettingsStore().get(
                optionSeries.getContract().getConid());
        OptionSeriesPresetFilterSettings preset = loadSettings(filterSettings.getConid());
        if (iArr == null) {
            if (!isChanged(filterSettings, preset))
                return;
        }
        // Save merged settings
        PresetFilterSync.saveSettings(merge(filterSettings, preset, OptionSeriesPresetFilterSettings::new));
    }

    /**
     * Cache-to-model direction; it needs a contract, because the contract's conid keys both
     * stores.
     */
    private void onEcChanged() {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        OptionSeriesModel model = optionSeries;
        if (iArr == null) {
            if (model.getContract() == null)
                return;

            model = optionSeries;
        }
        OptionSeriesFilterSettings settings = model.getFilterSettingsStore().get(
                optionSeries.getContract().getConid());
        OptionSeriesPresetFilterSettings customSettings = loadSettings(optionSeries.getContract().getConid());
        if (iArr == null) {
            if (!isChanged(settings, customSettings))
                return;

            // The store's settings are copied and overlaid with the preset; when no preset exists,
            // merge returns a plain copy of the store's settings.
            optionSeries.getFilterSettingsStore().put(
                    merge(customSettings, settings, OptionSeriesFilterSettings::new));
        }

        // Reached only after the store was updated while the sentinel is null, so an unchanged
        // preset causes no refresh.
        optionSeries.refresh();
    }

    private static void saveSettings(OptionSeriesPresetFilterSettings settings) {
        getCache().put(settings.getConid(), settings);
    }

    private static OptionSeriesPresetFilterSettings loadSettings(int conid) {
        return getCache().get(conid);
    }

    /**
     * Two nulls count as unchanged and exactly one null as changed; otherwise the result comes
     * from equalsSettings, which returns true when the values differ.
     */
    private static boolean isChanged(CopyablePresetSettings<?> a, CopyablePresetSettings<?> b) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        CopyablePresetSettings<?> cps1 = a;

        if (iArr == null) {
            if (cps1 == null) {
                cps1 = b;
                if (iArr == null) {
                    if (cps1 == null)
                        return false;
                    cps1 = a;
                }
            }
            else {
                cps1 = a;
            }
        }
        if (iArr == null) {
            if (cps1 == null)
                return true;
            cps1 = b;
        }
        if (iArr == null) {
            if (cps1 == null)
                return true;
            cps1 = a;
        }

        boolean changed = cps1.equalsSettings(b);
        if (iArr != null)
            return changed;
        if (!changed)
            return false;
        changed = true;
        return changed;
    }

    /** Copies target (or creates it when missing) and applies the source settings to it */
    private static <T extends CopyablePresetSettings<T>> T merge(CopyablePresetSettings<?> source, T target, Supplier<T> create) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        CopyablePresetSettings<?> settings = target;
        if (iArr == null) {
            if (settings == null) {
                target = create.get();
                if (iArr != null) {
                    settings = target.copy();
                    target = (T) settings;
                }
            }
            else {
                settings = target.copy();
                target = (T) settings;
            }
        }
        else {
            target = (T) settings;
        }

        CopyablePresetSettings<?> result = source;
        if (iArr == null) {
            if (result != null)
                target = target.copyFrom(source);

            result = target;
        }

        return (T) result;

    }

    @Override
    public void destroy() { optionSeries.removeListener(listener); }
}
