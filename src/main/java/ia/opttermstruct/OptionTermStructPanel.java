/*
 * Builds and maintains a term-structure chart panel for an option contract on top of
 * TermStructChartBase. The constructor creates the plot, chart and chart panel, wraps them in a
 * LoadingPanel and installs a volatility tick format on the range axis. After that, incoming
 * WintabEvents drive onEvent, which toggles the loading state, shows or hides warning labels on
 * the loading panel, repositions a conflict annotation and reinstalls the axis format. The base
 * class fills the plot through createDataset, clearRenderers, clearDatasets, applyFont and
 * applyColors, and renderers are cached per contract id and option right so that font, color and
 * tooltip cleanup reach each of them. Teardown goes through the shared destroyables registry,
 * which holds the loading panel, the axis-binding release and each tooltip generator.
 */
package ia.opttermstruct;

import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.chart.common.LoadingPanel;
import com.ib.chart.data.EmptyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;
import com.ib.chart.gui.ChartScrollBarIconProvider;
import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.plot.scroll.Util;
import com.ib.chart.renderer.SelectedXYLineAndShapeRenderer;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.chart.TermStructChartEvents;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting.Events;
import feature.volatilitylab.ui.ColorProvider;
import feature.volatilitylab.ui.DaySelection;

import ia.ChartWarningLabels;
import ia.StructureEventHandler;
import altatec.chart.SeriesShapes;
import altatec.chart.WintabRefreshingDataset;
import altatec.chart.VolatilityFlags;
import altatec.chart.OptModChartView;
import ia.altatec.AltaTecDefaults;
import ia.termstruct.TermStructChartBase;
import ia.termstruct.TermStructDataException;
import ia.termstruct.TermStructDataSource;
import ia.termstruct.TermStructDataset;
import ia.termstruct.TermStructPlot;
import ia.termstruct.TermStructRefreshable;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructSeriesDataset;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jfix.OptionRight;

import ji18n.Language;

import veldaren.wintab.WintabEvent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

import twslaunch.trader.common.ListenerBinder;

public final class OptionTermStructPanel extends TermStructChartBase {

    /**
     * Range (value) axis: the constructor passes it as the range axis to createPlot, while dateKey
     * is the domain axis; it receives the volatility tick format and, in applyFont, the label
     * fonts.
     */
    private final HighlightingAxis axis = OptModChartView.createAxis();
    /**
     * Outer key is the contract id and inner key is the option right, with a null right stored
     * under NONE. Entries are created lazily by getRenderer, reused by later createDataset calls,
     * and dropped only by clearRenderers.
     */
    private final Map<ContractID, Map<OptionRight, SelectedXYLineAndShapeRenderer>> renderers = new HashMap<>();
    private final TermStructPlot plot;
    private final JFreeChart chart;
    private final ChartPanel chartPanel;
    private final LoadingPanel loadingPanel;
    private final OptionContract2 contract;
    /**
     * Each label field holds the label returned by ChartWarningLabels while it is shown and null
     * otherwise; the update methods test for null so a label is not added to the loading panel
     * twice.
     */
    private JLabel expiryWarning, volWarning = null, dataWarning = null, priceWarning;
    /**
     * Created on the first conflict, then kept and repositioned on later conflict changes instead
     * of being rebuilt.
     */
    private XYTextAnnotation conflictAnnotation = null;
    /**
     * Localized text fetched the first time no days are selected and cached from then on.
     */
    private String noDaysMessage = null;

    /**
     * Handle returned by installVolatilityFormat; it has to be destroyed before another format is
     * installed on the same axis, which releaseAxisBinding does.
     */
    private Destroyable axisBinding;

    @Override
    protected Shape getShape() {
        return AltaTecDefaults.ChartShapes;
    }

    @Override
    protected Shape getHighlightShape() {
        return AltaTecDefaults.ChartHighlightShape;
    }

    @Override
    protected Color getPrimaryColor() {
        return AltaTecDefaults.ChartPrimaryColor;
    }

    @Override
    protected Color getSecondaryColor() {
        return AltaTecDefaults.ChartSecondaryColor;
    }

    @Override
    protected Color getHighlightColor() {
        return AltaTecDefaults.ChartHighlightColor;
    }

    @Override
    protected JFreeChart getChart() {
        return chart;
    }

    @Override
    protected ChartPanel getChartPanel() {
        return chartPanel;
    }

    @Override
    protected Stroke getCrosshairStroke() {
        return crosshairStroke;
    }

    @Override
    protected TermStructPlot getPlot() {
        return plot;
    }

    /**
     * Passed as the size argument to ListenerBinder.adjustSize when applyFont derives the
     * tick-label font from the label font.
     */
    public static final int UNSET_INDEX = -2;

    /**
     * Order matters: the chart needs the plot, the chart panel needs the chart, and the loading
     * panel wraps the component built from the plot, so each field is assigned before the next one
     * is derived from it.
     */
    public OptionTermStructPanel(OptionContract2 contract) {
        super(contract);
        this.contract = contract;
        plot = createPlot(contract, dateKey, axis, null);
        chart = createChart(plot);
        chartPanel = createChartPanel(chart);
        loadingPanel = new LoadingPanel(createComponent(plot, plot));
        destroyables.add(loadingPanel);
        chartPanel.setPopupMenu(new ChartPopupMenu(this.contract));

        // The first binding uses no volatility type and non-forward mode; updateAxisBinding
        // replaces it once events supply the real settings.
        axisBinding = AxisTickUtils.installVolatilityFormat(axis, null, false);
        // Registered as a method reference, so at destroy time it releases whichever binding is
        // current, not just this first one.
        destroyables.add(this::releaseAxisBinding);

        if (this.contract.isEnabled()) {
            // only disabled panels should not have the warnings
            expiryWarning = ChartWarningLabels.showExpiryWarning(loadingPanel);
        }
        updateExpiryWarningPlaceholder();
    }

    /**
     * Two-level lazy lookup. For example, the first CALL dataset for contract A creates A's inner
     * map and a CALL renderer, a later PUT for A adds a second entry, and another CALL for A gets
     * the first renderer back.
     */
    private XYItemRenderer getRenderer(ContractID id, OptionRight key) {
        if (key == null) {
            key = OptionRight.NONE;
        }
        Map<OptionRight, SelectedXYLineAndShapeRenderer> datasetRenderers = renderers.get(id);
        if (datasetRenderers == null) {
            datasetRenderers = new HashMap<>();
            renderers.put(id, datasetRenderers);
        }
        SelectedXYLineAndShapeRenderer renderer = datasetRenderers.get(key);
        if (renderer == null) {
            renderer = createRenderer(id, key);
            datasetRenderers.put(key, renderer);
        }
        return renderer;
    }

    /**
     * CALL and PUT get an AccountChangeListener with the matching series shape, while every other
     * right gets a plain renderer. The tooltip generator is stored in destroyables under the
     * renderer's own generator reference, so clearRenderers can later remove it by reading
     * getBaseToolTipGenerator. Item labels start with the domain axis tick font, the same font
     * applyFont later pushes to them.
     */
    private SelectedXYLineAndShapeRenderer createRenderer(ContractID id, OptionRight key) {
        SelectedXYLineAndShapeRenderer renderer = null;
        switch (key) {
            case CALL:
                renderer = new AccountChangeListener(this, SeriesShapes.CALL);
                break;
            case PUT:
                renderer = new AccountChangeListener(this, SeriesShapes.PUT);
                break;
            default:
                renderer = new SelectedXYLineAndShapeRenderer();
                break;
        }
        renderer.setBaseItemLabelGenerator(this);
        TermStructureTooltipGenerator tooltipGenerator = new TermStructureTooltipGenerator(id, contract, renderer);
        renderer.setBaseToolTipGenerator(tooltipGenerator::toolTip);
        destroyables.put(renderer.getBaseToolTipGenerator(), tooltipGenerator);
        renderer.setBaseItemLabelFont(dateKey.getTickLabelFont());
        return renderer;
    }

    /**
     * The field is cleared before destroy is called, so a repeated call, for instance from
     * destroyables after updateAxisBinding has already released it, finds null and does nothing.
     */
    private void releaseAxisBinding() {
        Destroyable binding = axisBinding;
        axisBinding = null;
        if (binding != null) {
            binding.destroy();
        }
    }

    @Override
    public JComponent getComponent() {
        return loadingPanel;
    }

    /**
     * The base class handles the event first. The loading flag is then updated, and after that
     * exactly one branch below runs, chosen in order, so an event matching several tests only
     * takes the first matching branch.
     */
    @Override
    public void onEvent(WintabEvent event) {
        super.onEvent(event);

        // CONFLICT_CHANGED and EC_CHANGED end the loading state. CHART_UPDATED starts it and
        // removes the conflict annotation, because its position depends on axis ranges that are
        // about to change.
        if (loadingPanel != null) {
            if (isRefreshEvent(event)) {
                loadingPanel.setLoading(false);
            } else if (event == ChartHandler.CHART_UPDATED) {
                loadingPanel.setLoading(true);
                removeConflictAnnotation();
            }
        }
        // On a selection change, the expiry warning appears once the contract is enabled and is
        // removed when the contract no longer has a selection; then the data and volatility
        // warnings are re-evaluated against the current datasets.
        if (event instanceof TermStructSelectable) {
            if (contract.isEnabled() && expiryWarning == null) {
                expiryWarning = ChartWarningLabels.showExpiryWarning(loadingPanel);
            } else if (expiryWarning != null && !contract.hasSelection()) {
                if (loadingPanel != null) {
                    loadingPanel.hideWarnig(expiryWarning);
                }
                expiryWarning = null;
            }

            updateDataWarning();
            updateVolWarning();

            // The selection is expected to be a DaySelection; any other type makes this cast
            // throw.
            DaySelection selection = (DaySelection) ((TermStructSelectable) event).getSelection();
            boolean noDays = selection.getSelectedDays().isEmpty();
            contract.getView().getModel().getContent().setWarning(getNoDaysMessage(noDays), noDays);
        } else if (event == WintabEvent.EC_CHANGED) {
            if (loadingPanel != null) {
                loadingPanel.hideWarnig(expiryWarning);
            }
            expiryWarning = null;
            if (contract.hasSelection()) {
                expiryWarning = ChartWarningLabels.showExpiryWarning(loadingPanel);
            }
            updatePriceWarning();
            updateVolWarning();
            removeConflictAnnotation();
            updateAxisBinding(contract.isForwardMode());
        } else if (event instanceof StructureEventHandler) {
            updateAxisBinding(contract.isForwardMode());
        } else if (event == TermStructChartEvents.DATASETS_CHANGED || event instanceof TermStructSeriesDataset) {
            updateDataWarning();
            updateVolWarning();
        } else if (event == VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED) {
            // Here the forward flag comes from the chart settings' enabled state rather than the
            // contract's forward mode.
            updateAxisBinding(contract.getChart().getSettings().isEnabled());
            updateVolWarning();
        } else if (event instanceof ButtonActionHandler) {
            updatePriceWarning();
        } else if (event == ChartHandler.CONFLICT_CHANGED) {
            updateConflictAnnotation();
        } else if (event instanceof TermStructRefreshable) {
            refreshFonts();
        }
    }

    /**
     * The lookup runs only on a call with noDays true while nothing is cached. Before that it
     * returns null, and afterwards it returns the cached text whatever the argument.
     */
    private String getNoDaysMessage(boolean noDays) {
        if (noDays && noDaysMessage == null) {
            noDaysMessage = Language.a("No_Days_Selected_User_Warning");
        }
        return noDaysMessage;
    }

    /**
     * With conflicts present, the annotation is created once with the secondary color and the
     * panel font, or removed first when it already exists, so the plot holds at most one copy. It
     * is then placed at the centre of both axis ranges: a domain of 0 to 365 and a range of 10 to
     * 50 put it at (182.5, 30). If either range is null, it stays off the plot.
     */
    private void updateConflictAnnotation() {
        if (contract.getSettings().hasConflicts()) {
            XYPlot xyPlot = (XYPlot) chart.getPlot();
            if (conflictAnnotation == null) {
                conflictAnnotation = new XYTextAnnotation(Language.a("ATM_All_LTDs_Conflicting_Plot_warning"), 0, 0);
                conflictAnnotation.setPaint(AltaTecDefaults.ChartSecondaryColor);
                conflictAnnotation.setFont(chartPanel.getFont());
            } else {
                xyPlot.removeAnnotation(conflictAnnotation);
            }
            Range domain = xyPlot.getDomainAxis().getRange();
            Range volatility = xyPlot.getRangeAxis().getRange();
            if (domain != null && volatility != null) {
                conflictAnnotation.setX(domain.getCentralValue());
                conflictAnnotation.setY(volatility.getCentralValue());
                xyPlot.addAnnotation(conflictAnnotation);
            }
        } else {
            removeConflictAnnotation();
        }
    }

    /**
     * Takes the annotation off the plot but keeps the object, so updateConflictAnnotation can
     * reuse it.
     */
    protected void removeConflictAnnotation() {
        if (conflictAnnotation != null) {
            XYPlot xyPlot = (XYPlot) chart.getPlot();
            xyPlot.removeAnnotation(conflictAnnotation);
        }
    }

    /**
     * Shown when the flags report price-only data, or when both kinds are present and the chart
     * settings are enabled. With both kinds present and the settings disabled, the label is
     * hidden.
     */
    private void updateVolWarning() {
        VolatilityFlags flags = collectVolatilityFlags();
        if (flags.isPriceOnly() || (flags.hasBoth() && contract.getChart().getSettings().isEnabled())) {
            if (volWarning == null) {
                volWarning = ChartWarningLabels.showVolWarning(loadingPanel);
            }
        } else {
            if (volWarning != null) {
                loadingPanel.hideWarnig(volWarning);
                volWarning = null;
            }
        }
    }

    /**
     * Mirrors the settings' show-price flag: the label is added when it turns on and removed when
     * it turns off.
     */
    private void updatePriceWarning() {
        if (contract.getSettings().isShowPrice()) {
            if (priceWarning == null) {
                priceWarning = ChartWarningLabels.showPriceWarning(loadingPanel);
            }
        } else {
            if (priceWarning != null) {
                loadingPanel.hideWarnig(priceWarning);
                priceWarning = null;
            }
        }
    }

    /**
     * Gathers the volatility of each plot dataset that unwraps to a TermStructDataset; slots that
     * don't unwrap add nothing.
     */
    private VolatilityFlags collectVolatilityFlags() {
        VolatilityFlags flags = new VolatilityFlags();
        for (int d = 0, count = plot.getDatasetCount(); d < count; d++) {
            XYDataset dataset = plot.getDataset(d);
            TermStructDataset tsDataset = unwrapDataset(dataset);
            if (tsDataset != null) {
                flags.addVolatility(tsDataset.getVolatility());
            }
        }
        return flags;
    }

    private boolean hasVolatilityData() {
        int priceBased = 0;
        for (int d = 0, count = plot.getDatasetCount(); d < count; d++) {
            XYDataset xyDataset = plot.getDataset(d);
            if (xyDataset == null) {
                priceBased++;
                continue;
            }
            int seriesCount = xyDataset.getSeriesCount();
            if (seriesCount < 1) {
                priceBased++;
            }
            int seriesPriceBased = 0;
            for (int s = 0; s < seriesCount; s++) {
                int itemCount = xyDataset.getItemCount(s);
                if (itemCount < 1) {
                    seriesPriceBased++;
                }
                for (int i = 0; i < itemCount; i++) {
                    Number value = xyDataset.getY(s, i);
                    if (value != null && !Double.isNaN(value.doubleValue())) {
                        return true;
                    }
                }
            }
            if (seriesPriceBased == seriesCount) {
                priceBased++;
            }
        }
        return plot.getDatasetCount() < 1 || priceBased == plot.getDatasetCount();
    }

    /**
     * With mixed data, the contract is reset and the data warning shown. Otherwise the contract is
     * restored, the axis format is rebuilt with forward set to whether the data is price-only, and
     * the warning is hidden, so each non-mixed call replaces axisBinding.
     */
    protected void updateDataWarning() {
        VolatilityFlags flags = collectVolatilityFlags();
        if (flags.hasBoth()) {
            contract.reset();
            if (dataWarning == null) {
                dataWarning = ChartWarningLabels.showDataWarning(loadingPanel);
            }
        } else {
            contract.restore();
            updateAxisBinding(flags.isPriceOnly());
            if (dataWarning != null) {
                loadingPanel.hideWarnig(dataWarning);
            }
            dataWarning = null;
        }
    }

    /**
     * Only a WintabRefreshingDataset whose delegate is a ReadOnlyXYDatasetAdapter yields a
     * dataset; any other input, including null, returns null. The adapter's contents are assumed
     * to be a TermStructDataset.
     */
    private static TermStructDataset unwrapDataset(XYDataset dataset) {
        if (!(dataset instanceof WintabRefreshingDataset)) {
            return null;
        }
        XYDataset delegate = ((WintabRefreshingDataset) dataset).getDelegate();
        if (delegate instanceof ReadOnlyXYDatasetAdapter) {
            return (TermStructDataset) ((ReadOnlyXYDatasetAdapter) delegate).getDataset();
        }
        return null;
    }

    /**
     * Releasing first keeps a single format installed on the axis; the volatility type is read
     * fresh from the contract's model on each call.
     */
    private void updateAxisBinding(boolean forward) {
        releaseAxisBinding();
        axisBinding = AxisTickUtils.installVolatilityFormat(
                axis, contract.getVolatilityModel().getVolatilityType(), forward);
    }

    private static boolean isRefreshEvent(WintabEvent event) {
        if (event == ChartHandler.CONFLICT_CHANGED) {
            return true;
        }
        return event == WintabEvent.EC_CHANGED;
    }

    /**
     * The domain axis takes its limits from the plot's scrollable bounds, and scroll support is
     * installed only on the domain axis.
     */
    @Override
    protected TermStructPlot createPlot(TermStructDataSource<?> dateKey, HighlightingAxis domainAxis, HighlightingAxis rangeAxis,
            XYItemRenderer renderer) {
        TermStructPlot plot = super.createPlot(dateKey, domainAxis, rangeAxis, renderer);
        domainAxis.setLimitSupplier(Util.getScrollableDomainBoundsSupplier(plot));
        plot.installScrollSupport(ChartScrollBarIconProvider.INSTANCE, EnumSet.of(AxisType.DOMAIN));
        return plot;
    }

    /**
     * A dataset that is not a TermStructDataset is logged as an error and leaves the slot at this
     * index untouched. The renderer is set with notification off, so the chart refreshes once when
     * setDataset runs. A dataset with no series becomes an EmptyXYDataset, so the slot is not left
     * null.
     */
    @Override
    protected void createDataset(ContractID id, int index, TermStructSeriesDataset dateKey) {
        LogWriter.Debug(this, "create new datasets", dateKey.getSeriesNames());
        if (!(dateKey instanceof TermStructDataset)) {
            LogWriter.Error(this, "Unexpected dataset type", dateKey);
            return;
        }
        TermStructDataset tsDataset = (TermStructDataset) dateKey;
        plot.setRenderer(index, getRenderer(id, tsDataset.getRight()), false);
        if (tsDataset.getSeriesCount() == 0) {
            plot.setDataset(index, new EmptyXYDataset());
        } else {
            ReadOnlyXYDatasetAdapter adapter = new ReadOnlyXYDatasetAdapter<>(tsDataset);
            plot.setDataset(index, adapter);
        }
    }

    /**
     * Each renderer's tooltip generator is removed from destroyables before the cache is emptied,
     * and then every dataset slot from 0 is cleared, so no plot slot keeps a renderer that is no
     * longer cached.
     */
    @Override
    protected void clearRenderers() {
        for (Map<OptionRight, SelectedXYLineAndShapeRenderer> value : renderers.values()) {
            for (SelectedXYLineAndShapeRenderer renderer : value.values()) {
                XYToolTipGenerator tooltipGenerator = renderer.getBaseToolTipGenerator();
                if (tooltipGenerator != null) {
                    destroyables.remove(tooltipGenerator, true);
                }
            }
        }
        renderers.clear();
        clearDatasets(0);
    }

    /**
     * Slot 0 gets an EmptyXYDataset while later slots are set to null, and each slot's renderer is
     * removed. For example, index 0 on a plot with three datasets leaves slot 0 empty and slots 1
     * and 2 null.
     */
    @Override
    protected void clearDatasets(int index) {
        LogWriter.Debug(this, "clear datasets", index);
        for (int d = index; d < plot.getDatasetCount(); d++) {
            plot.setDataset(d, d > 0 ? null : new EmptyXYDataset());
            plot.setRenderer(d, null);
        }
    }

    /**
     * Axis labels and the conflict annotation use the given font. Tick labels and renderer item
     * labels use the adjusted font, matching the font createRenderer starts them with.
     */
    @Override
    protected void applyFont(Font font) {
        dateKey.setLabelFont(font);
        axis.setLabelFont(font);
        Font tickFont = ListenerBinder.adjustSize(font, UNSET_INDEX);
        dateKey.setTickLabelFont(tickFont);
        axis.setTickLabelFont(tickFont);
        for (Map<OptionRight, SelectedXYLineAndShapeRenderer> map : renderers.values()) {
            for (SelectedXYLineAndShapeRenderer renderer : map.values()) {
                renderer.setBaseItemLabelFont(tickFont);
            }
        }
        if (conflictAnnotation != null) {
            conflictAnnotation.setFont(font);
        }
    }

    /**
     * The color of key i paints series i, and its item labels, in every cached renderer, so keys
     * must be in series order. The false argument suppresses a change event per call.
     */
    @Override
    protected void applyColors(ColorProvider<CustomDate> provider, List<CustomDate> keys) {
        for (int i = 0, count = keys.size(); i < count; i++) {
            Color color = provider.getColor(keys.get(i));
            for (Map<OptionRight, SelectedXYLineAndShapeRenderer> map : renderers.values()) {
                for (SelectedXYLineAndShapeRenderer renderer : map.values()) {
                    renderer.setSeriesPaint(i, color, false);
                    renderer.setSeriesItemLabelPaint(i, color, false);
                }
            }
        }
    }

    @Override
    protected void setCrosshairVisible(boolean visible) {
        plot.setDomainCrosshairVisible(visible);
    }

    @Override
    protected void unlockScrollSupport() {
        plot.getScrollSupport(AxisType.RANGE).setLocked(false);
        plot.getScrollSupport(AxisType.DOMAIN).setLocked(false);
    }

    /**
     * Only x is tested because getItemValues marks an invalid item by setting x to NaN. An invalid
     * item (NaN, NaN) counts as missing, while a valid item whose y is NaN does not.
     */
    @Override
    protected boolean isMissingValue(double x, double y) {
        return Double.isNaN(x);
    }

    /**
     * Accepts either a bare adapter or an adapter wrapped in a WintabRefreshingDataset. Any other
     * structure raises a ClassCastException, which is rethrown as a TermStructDataException. For
     * an item the dataset reports invalid, x becomes NaN and y stays NaN.
     */
    @Override
    protected Tuple2<Double, Double> getItemValues(XYDataset xyDataset, int series, int item) throws TermStructDataException {
        TermStructDataset dataset;
        try {
            if (xyDataset instanceof ReadOnlyXYDatasetAdapter) {
                dataset = (TermStructDataset) ((ReadOnlyXYDatasetAdapter) xyDataset).getDataset();
            } else {
                dataset = (TermStructDataset) ((ReadOnlyXYDatasetAdapter) ((WintabRefreshingDataset) xyDataset).getDelegate()).getDataset();
            }
            double x = xyDataset.getXValue(series, item);
            double y = Double.NaN;
            if (dataset.isValidAt(series, item)) {
                y = xyDataset.getYValue(series, item);
            } else {
                x = Double.NaN;
            }
            return new Tuple2<>(x, y);
        } catch (ClassCastException e) {
            throw new TermStructDataException(e);
        }
    }

    // true when every dataset that has a value at the item has the same value
    private boolean hasSameValue(int series, int item) {
        // Missing datasets and null values are skipped, so zero or one value yields true. Values
        // are compared as doubles, which makes an Integer 1 and a Double 1.0 equal.
        Number first = null;
        for (int d = 0, count = plot.getDatasetCount(); d < count; d++) {
            XYDataset dataset = plot.getDataset(d);
            Number value = (dataset != null) ? dataset.getY(series, item) : null;
            if (value == null) {
                continue;
            }
            if (first == null) {
                first = value;
                continue;
            }
            if (first.doubleValue() != value.doubleValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Static entry point so code in this package can run the private check against a given panel.
     */
    static boolean isSameValue(OptionTermStructPanel panel, int series, int item) {
        return panel.hasSameValue(series, item);
    }
}
