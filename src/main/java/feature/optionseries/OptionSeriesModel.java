package feature.optionseries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;

import feature.optionseries.hybridselection.SelectionFilter;
import feature.optionseries.trader.SeriesTrader;

import jclient.Contract2;
import jclient.Record;
import jclient.record.KeepAlivePreference;

import trader.common.tag.Tags;
import trader.option.data.SeriesChangeListener;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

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
    /** The column layout of the tables changed (widths, order or sort). */
    public static final int LAYOUT_CHANGED = 4;
    /** Rows of the tables were expanded, collapsed or otherwise changed. */
    public static final int ROWS_CHANGED = 5;

    /** Which series are offered: all, or only those with orders or positions. */
    public final SeriesAvailability avail = new SeriesAvailability();

    private final SeriesTrader trader;
    private final OptionSeriesConfig settings;
    private final List<Contract2> contracts = new CopyOnWriteArrayList<>();
    private volatile SeriesChain chain;
    private volatile SeriesHeader overlay;
    private final SeriesColumnSettings columnSettings = new SeriesColumnSettings();
    private final SeriesCellStyles cellStyles = new SeriesCellStyles();
    private final SelectionFilter tradingClassFilter = new SelectionFilter(Tags.TRADING_CLASS.getText());
    private final SelectionFilter exchangeFilter = new SelectionFilter(Tags.EXCHANGE.getText());
    private final SelectionFilter strikeFilter = new SelectionFilter(Tags.STRIKE.getText());
    private final SelectionFilter timePeriodFilter = new SelectionFilter(Tags.EXPIRY.getText());
    private final DefaultComboBoxModel<OptionSeriesSingleExpiry> expiryModel = new DefaultComboBoxModel<>();
    private final DefaultComboBoxModel<OptionSeriesPutCallMode> putCallModel = new DefaultComboBoxModel<>(OptionSeriesPutCallMode.values());
    private volatile int strikeRange;
    private volatile boolean dirty;
    private volatile boolean layoutDirty;
    private volatile boolean centered = true;
    private volatile boolean showCode;
    private volatile boolean showDetail;
    private int updateDepth;
    private boolean firedWhileUpdating;

    private final CopyOnWriteArrayList<SeriesChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final FilterSettingsStore filterSettings = new FilterSettingsStore(() -> fire(FILTER_SETTINGS_CHANGED));
    private volatile Contract2 contract;
    private volatile OptionSeriesViewStyle viewStyle = OptionSeriesViewStyle.TAB_VIEW_SYTLE;

    /** A model of no trader, in the session's series settings. */
    public OptionSeriesModel() {
        this(null, null);
    }

    /** The model of the series the trader shows, in the settings (the session's when null). */
    public OptionSeriesModel(SeriesTrader trader, OptionSeriesConfig settings) {
        this.trader = trader;
        this.settings = settings;
        for (OptionSeriesTimePeriod period : OptionSeriesTimePeriod.values()) {
            timePeriodFilter.setValues(appendTo(timePeriodFilter.getValues(), period.getLabel()));
        }
        Runnable filterChanged = () -> fire(REFRESHED);
        tradingClassFilter.addListener(filterChanged);
        exchangeFilter.addListener(filterChanged);
        strikeFilter.addListener(filterChanged);
        timePeriodFilter.addListener(filterChanged);
        avail.addListener(filterChanged);
    }

    private static List<String> appendTo(List<String> values, String value) {
        List<String> all = new ArrayList<>(values);
        all.add(value);
        return all;
    }

    /** The trader of the series; null for a model of none. */
    public SeriesTrader getTrader() {
        return trader;
    }

    /** The settings of the series view. */
    public OptionSeriesConfig getSettings() {
        if (settings != null) {
            return settings;
        }
        return jclient.ClientContext.getInstance().getSettings().getFeatureSettings().getOptionSeriesConfig();
    }

    /** The settings the series are shown with, as getSettings(). */
    public OptionSeriesConfig getViewSettings() {
        return getSettings();
    }

    /** Whether the tables follow the look and feel's theme rather than the classic black look. */
    public boolean isThemed() {
        return ModernLookAndFeel.isEnabled();
    }

    /** Whether the table headers use the table's theme colours. */
    public boolean isHeaderUseTableColors() {
        return isThemed();
    }

    /** Whether the series are drawn in the light (alternate) colours. */
    public boolean isAlternateStyle() {
        return trader != null && trader.isAlternateStyle();
    }

    /** The header showing the expiry of the series shown. */
    public void setOverlay(SeriesHeader overlay) {
        this.overlay = overlay;
    }

    public SeriesHeader getOverlay() {
        return overlay;
    }

    /** The main table of the panel the series are shown in; null while the model shows in none. */
    public OptionSeriesTable getTable() {
        SeriesHeader header = overlay;
        return header instanceof SeriesHeaderPanel ? ((SeriesHeaderPanel) header).parent.getPrimaryTable() : null;
    }

    /** The underlyings whose series are shown; the first is the contract of the model. */
    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(new ArrayList<>(contracts));
    }

    /** Shows the series of the underlyings; the chain starts over for the first one. */
    public void setContracts(List<Contract2> underlyings) {
        contracts.clear();
        if (underlyings != null) {
            for (Contract2 c : underlyings) {
                if (c != null) {
                    contracts.add(c);
                }
            }
        }
        Contract2 first = contracts.isEmpty() ? null : contracts.get(0);
        chain = first == null ? null : new SeriesChain(first);
        expiryModel.removeAllElements();
        if (first == contract) {
            fire(CONTRACT_CHANGED);
        } else {
            setContract(first);
        }
    }

    public boolean hasContracts() {
        return !contracts.isEmpty();
    }

    /** Whether the contract is one of the underlyings shown. */
    public boolean contains(Contract2 contract) {
        for (Contract2 c : contracts) {
            if (Contract2.isSame(c, contract)) {
                return true;
            }
        }
        return false;
    }

    /** The chain of the underlying shown; null while none is. */
    public SeriesChain getChain() {
        return chain;
    }

    /** Takes the options loaded for the chain and offers their expiries. */
    public void setChainOptions(List<Contract2> options) {
        SeriesChain current = chain;
        if (current == null) {
            return;
        }
        current.setOptions(options);
        expiryModel.removeAllElements();
        for (String expiry : current.getExpiries()) {
            expiryModel.addElement(new OptionSeriesSingleExpiry(expiry, null, null, null, null));
        }
        fire(REFRESHED);
    }

    /** The view style the series are filtered and laid out in, as saved with the filter settings. */
    public OptionSeriesViewStyle getFilter() {
        return getViewStyle();
    }

    /** The number of strikes shown on each side of the money; 0 shows all. */
    public int getStrikeRange() {
        return strikeRange;
    }

    public void setStrikeRange(int strikeRange) {
        this.strikeRange = Math.max(0, strikeRange);
        fire(REFRESHED);
    }

    /** The fonts of the table cells. */
    public SeriesCellStyles getCellStyles() {
        return cellStyles;
    }

    /** The column widths of the tables. */
    public SeriesColumnSettings getColumnSettings() {
        return columnSettings;
    }

    /** The key the column widths are kept under: the view style. */
    public OptionSeriesViewStyle getLayoutKey() {
        return getViewStyle();
    }

    /** The filter of the trading classes. */
    public SelectionFilter getFirstFilter() {
        return tradingClassFilter;
    }

    /** The filter of the exchanges. */
    public SelectionFilter getSecondFilter() {
        return exchangeFilter;
    }

    /** The filter of the strikes. */
    public SelectionFilter getThirdFilter() {
        return strikeFilter;
    }

    /** The filter of the time periods the expiries fall in. */
    public SelectionFilter getTimePeriodFilter() {
        return timePeriodFilter;
    }

    /** The expiries of the chain, the one shown selected. */
    public DefaultComboBoxModel<OptionSeriesSingleExpiry> getExpiryModel() {
        return expiryModel;
    }

    /** Calls, puts or both. */
    public DefaultComboBoxModel<OptionSeriesPutCallMode> getPutCallModel() {
        return putCallModel;
    }

    /** The expiry shown; null while none is chosen. */
    public OptionSeriesSingleExpiry getSelectedSeries() {
        return (OptionSeriesSingleExpiry) expiryModel.getSelectedItem();
    }

    /** The number of expiries of the chain. */
    public int getSeriesCount() {
        return expiryModel.getSize();
    }

    /** The last price of the underlying shown; Double.MAX_VALUE while there is none. */
    public double getUnderlyingPrice() {
        Contract2 underlying = getContract();
        if (Contract2.isNull(underlying)) {
            return Double.MAX_VALUE;
        }
        return underlying.getRecord().getInstrumentState(KeepAlivePreference.CACHE_IS_OK).getPrice(Record.PriceUsage.SHOW_QUOTE);
    }

    /** Asks the trader for the prices of the underlyings again. */
    public void loadPricing() {
        if (trader != null && hasContracts()) {
            trader.subscribe(getContracts(), true);
        }
    }

    /** Marks the model as changed since it was last shown. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Whether the column layout changed since it was last laid out. */
    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    /** The column layout was applied: it is no longer dirty. */
    public void updateLayout() {
        layoutDirty = false;
    }

    public void fireLayoutChanged() {
        fire(LAYOUT_CHANGED);
    }

    /** A column was resized: the layout is to be applied again. */
    public void columnWidthChanged() {
        layoutDirty = true;
        fire(LAYOUT_CHANGED);
    }

    /** A column was dragged to another place. */
    public void columnDragged() {
        layoutDirty = true;
        fire(LAYOUT_CHANGED);
    }

    /** The tables were sorted again. */
    public void sortChanged() {
        fire(LAYOUT_CHANGED);
    }

    /** Rows were expanded, collapsed or otherwise changed. */
    public void onRowsChanged() {
        fire(ROWS_CHANGED);
    }

    /** Drops the filters' choices and the series limit; the layout is clean again. */
    public void reset() {
        tradingClassFilter.clearSelection();
        exchangeFilter.clearSelection();
        strikeFilter.clearSelection();
        timePeriodFilter.clearSelection();
        avail.clearLimit();
        layoutDirty = false;
        dirty = false;
    }

    /** Asks the views to show the series again, as refresh(). */
    public void fireRefresh() {
        refresh();
    }

    /** Forgets the underlyings and the listeners. */
    public void destroy() {
        listeners.clear();
        contracts.clear();
        chain = null;
        overlay = null;
        expiryModel.removeAllElements();
    }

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

    public void addListener(SeriesChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(SeriesChangeListener listener) {
        listeners.remove(listener);
    }

    private void fire(int eventId) {
        synchronized (this) {
            if (updateDepth > 0) {
                firedWhileUpdating = true;
                return;
            }
        }
        for (SeriesChangeListener l : listeners) l.onChange(eventId);
    }

    /** Starts a batch of changes: listeners hear nothing until the batch ends. */
    public synchronized void beginUpdate() {
        updateDepth++;
    }

    /** Ends a batch of changes; the listeners hear one refresh if anything changed in it. */
    public void endUpdate() {
        boolean fireNow;
        synchronized (this) {
            if (updateDepth == 0) {
                return;
            }
            updateDepth--;
            fireNow = updateDepth == 0 && firedWhileUpdating;
            if (fireNow) {
                firedWhileUpdating = false;
            }
        }
        if (fireNow) {
            fire(REFRESHED);
        }
    }

    /** Whether the tables keep the strike nearest the underlying's price in the middle. */
    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        if (this.centered != centered) {
            this.centered = centered;
            fire(REFRESHED);
        }
    }

    private final java.util.Set<Integer> highlightedStrikes = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the strike of the contract is highlighted (drawn bold). */
    public boolean isHighlighted(Contract2 contract) {
        return contract != null && highlightedStrikes.contains(contract.getConid());
    }

    /** Highlights the strike of the contract or takes its highlight away. */
    public void setHighlighted(Contract2 contract, boolean highlighted) {
        if (contract == null) {
            return;
        }
        boolean changed = highlighted ? highlightedStrikes.add(contract.getConid()) : highlightedStrikes.remove(contract.getConid());
        if (changed) {
            fire(REFRESHED);
        }
    }

    /** Whether the strike rows show the code of their expiry. */
    public boolean isShowCodeEnabled() {
        return showCode;
    }

    public void setShowCodeEnabled(boolean showCode) {
        this.showCode = showCode;
        fire(REFRESHED);
    }

    /** Whether the option rows show the detail of their contract after the strike. */
    public boolean isShowDetailEnabled() {
        return showDetail;
    }

    public void setShowDetailEnabled(boolean showDetail) {
        this.showDetail = showDetail;
        fire(REFRESHED);
    }

    /** The expiry entry of the contract's expiry among the chain's expiries; null when it is none of them. */
    public OptionSeriesSingleExpiry getExpiry(Contract2 contract) {
        if (contract == null || contract.getExpiry() == null) {
            return null;
        }
        for (int i = 0; i < expiryModel.getSize(); i++) {
            OptionSeriesSingleExpiry entry = expiryModel.getElementAt(i);
            if (contract.getExpiry().equals(entry.getExpiry())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One standard deviation of the underlying's relative move until the option's expiry: the
     * underlying's implied volatility times the square root of the years left. Strikes are shaded
     * by their distance in these units. 0 when the volatility or the expiry is not known.
     */
    public double getReferencePrice(Contract2 option) {
        if (Contract2.isNull(option) || Contract2.isNull(option.getUnderlying()) || option.getExpiry() == null) {
            return 0;
        }
        double volatility = option.getUnderlying().getMarketData().getValue(
                jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY, KeepAlivePreference.AS_IS);
        if (volatility == Double.MAX_VALUE || Double.isNaN(volatility) || volatility <= 0) {
            return 0;
        }
        int days;
        try {
            days = OptionSeriesUtils.getDaysToExpiry(option.getExpiry());
        } catch (RuntimeException e) {
            return 0;
        }
        return volatility * Math.sqrt(Math.max(1, days) / 365.0);
    }
}
