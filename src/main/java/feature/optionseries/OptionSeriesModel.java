package feature.optionseries;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import trader.option.data.Converter;

/**
 * The model of an option series view: the underlying contract it shows and the filter settings
 * kept per underlying, and how the series are laid out. Listeners hear the id of each change:
 * CONTRACT_CHANGED, REFRESHED, FILTER_SETTINGS_CHANGED or VIEW_STYLE_CHANGED.
 */
public class OptionSeriesModel {

    /** The underlying contract changed. */
    public static final int CONTRACT_CHANGED = 0;
    /** The series were asked to show their data again. */
    public static final int REFRESHED = 1;
    /** Filter settings were stored. */
    public static final int FILTER_SETTINGS_CHANGED = 2;
    /** The view style (tabs or list) changed. */
    public static final int VIEW_STYLE_CHANGED = 3;

    private final CopyOnWriteArrayList<Converter> listeners = new CopyOnWriteArrayList<>();
    private final FilterSettingsStore filterSettings = new FilterSettingsStore(() -> fire(FILTER_SETTINGS_CHANGED));
    private volatile Contract2 contract;
    private volatile OptionSeriesViewStyle viewStyle = OptionSeriesViewStyle.TAB_VIEW_SYTLE;

    /** The underlying contract shown; null until one is set. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        if (this.contract == contract) return;
        this.contract = contract;
        fire(CONTRACT_CHANGED);
    }

    /** How the series are laid out: one expiry per tab (the default) or all in one list. */
    public OptionSeriesViewStyle getViewStyle() {
        return viewStyle;
    }

    /** Lays the series out in the style; listeners hear VIEW_STYLE_CHANGED when it differs. */
    public void setViewStyle(OptionSeriesViewStyle viewStyle) {
        if (viewStyle == null || this.viewStyle == viewStyle) return;
        this.viewStyle = viewStyle;
        fire(VIEW_STYLE_CHANGED);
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
