package feature.optionseries;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import trader.option.data.Converter;

/**
 * The model of an option series view: the underlying contract it shows and the filter settings
 * kept per underlying. Listeners hear the id of each change: CONTRACT_CHANGED,
 * REFRESHED or FILTER_SETTINGS_CHANGED.
 */
public class OptionSeriesModel {

    /** The underlying contract changed. */
    public static final int CONTRACT_CHANGED = 0;
    /** The series were asked to show their data again. */
    public static final int REFRESHED = 1;
    /** Filter settings were stored. */
    public static final int FILTER_SETTINGS_CHANGED = 2;

    private final CopyOnWriteArrayList<Converter> listeners = new CopyOnWriteArrayList<>();
    private final FilterSettingsStore filterSettings = new FilterSettingsStore(() -> fire(FILTER_SETTINGS_CHANGED));
    private volatile Contract2 contract;

    /** The underlying contract shown; null until one is set. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        if (this.contract == contract) return;
        this.contract = contract;
        fire(CONTRACT_CHANGED);
    }

    public FilterSettingsStore getFilterSettingsStore() {
        return filterSettings;
    }

    /** Asks the views to show the series again. */
    public void refresh() {
        fire(REFRESHED);
    }

    public void addListener(Converter listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Converter listener) {
        listeners.remove(listener);
    }

    private void fire(int eventId) {
        for (Converter l : listeners) l.onChange(eventId);
    }
}
