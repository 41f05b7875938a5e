/*
 * Shows volatility curves for the selected option expiries as JFreeChart plots on one shared
 * HighlightingAxis, wrapped in scroll bars and a LoadingPanel, and keeps them in step with the
 * AltaTecPanel model. handleEvent is the only entry point after construction: it maps each model
 * event to a teardown (resetCharts), a full build (rebuildChart, which runs buildChartComponents
 * and then refreshExpiries), an incremental expiry update, or a settings change. The view keeps
 * its own copy of the display settings in content, and one ChartDataModel per selected ChartSeries
 * in expiryCharts. The chart host is a SingleChartHost or a CombinedChartHost, chosen by
 * content.isSharedStrikeAxis(). The constructor registers the view with the model and the font
 * manager, and destroy undoes both.
 */
package altatec.chart;

import com.ib.chart.Charts;
import com.ib.chart.axis.CrosshairUpdater;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.chart.common.LoadingPanel;
import com.ib.chart.gui.ChartScrollBarIconProvider;
import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.plot.scroll.Util;
import com.ib.chart.plot.scroll.XYScrollable;
import com.ib.chart.renderer.EntitySelector;
import com.ib.jolt.gui.components.PanelBuilder;
import com.ib.jolt.gui.components.expandable.ButtonWithPopup;
import com.ib.jolt.gui.components.icons.AbstractArrowComponent;
import com.ib.jolt.gui.fonts.FontChangeListenerIf;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.log.LogWriter;
import com.ib.jolt.util.res.color.Theme;

import feature.configure.panels.generic.PanelFonts;
import feature.futtermstruct.chart.ChartView;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;
import feature.volatilitylab.ui.ExchangeSelectionView;

import ia.ChartWarningLabels;
import ia.StructureEventHandler;
import app.gui.ConfigHost;
import app.gui.Fonts;
import app.gui.GuiBase;
import app.gui.ThemeColors;
import app.gui.ButtonStyles;
import ia.altatec.Constants;
import ia.altatec.AltaTecContent;
import ia.altatec.menu.ChartPopupMenu;
import ia.altatec.model.ContentChangedEvent;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructSelectable;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ComponentFinder;

import veldaren.plaf.FontAwareJtsCheckBoxMenuItemUI;
import veldaren.wintab.WintabEvent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.RangeType;

import calvarel.Directory;
import calvarel.ia.GuiToolsIf;
import calvarel.ia.gui.ButtonBuilder;
import calvarel.ia.gui.LookAndFeelKeys;

import twslaunch.trader.common.ListenerBinder;

public final class OptModChartView implements ChartView {

    public static final int NO_INDEX = -2;

    /**
     * Positive-only range that need not include zero; the 0.001 minimum auto-range span keeps a
     * flat curve from collapsing the axis to a zero-height range.
     */
    public static HighlightingAxis createAxis() {
        HighlightingAxis axis = new HighlightingAxis();
        axis.setLabel(AxisTickUtils.getCurrentVolatilityLabel());
        axis.setLabelPaint(GuiBase.FOREGROUND);
        axis.setTickLabelPaint(GuiBase.FOREGROUND);
        axis.setRangeType(RangeType.POSITIVE);
        axis.setAutoRangeMinimumSize(0.001);
        axis.setAutoRangeIncludesZero(false);
        axis.setAutoRangeStickyZero(false);
        return axis;
    }

    private final AltaTecPanel model;
    private final Destroyables.Collector destroyables = Destroyables.newCollector();

    /**
     * One ChartDataModel per selected series, kept in a sorted map; getSelectionState merges over
     * its values and clearExpiryCharts destroys them.
     */
    private final NavigableMap<ChartSeries, ChartDataModel> expiryCharts  = Maps.newTreeMap();
    /**
     * Must be declared before chartPanel, because field initializers run in textual order and
     * createChartPanel registers this instance as a listener.
     */
    private final CrosshairUpdater crosshair = new CrosshairUpdater(true, true);
    private final HighlightingAxis axis = createAxis();
    private final ChartPanel chartPanel = createChartPanel();

    /**
     * Depends on chartPanel already being initialized, so it has to stay below it.
     */
    private final EntitySelector entitySelector = createEntitySelector(chartPanel);
    /**
     * Opaque placeholder that getComponent returns while no chart has been built.
     */
    private final JComponent glue = (JComponent) Box.createGlue();
    /**
     * Holds the current ColorScheme; every dataset receives this same holder, so replacing its
     * value recolors all charts.
     */
    private final Holder<ColorScheme<ChartSeries>> contentHolder;
    private final ControlFlags contentProvider;
    private final AltaTecContent content = new AltaTecContent();

    private JComponent scrollPanel;
    /**
     * Non-null only between buildChartComponents and resetCharts; it wraps scrollPanel.
     */
    private LoadingPanel loadingPanel;
    /**
     * The loading state captured by resetCharts, so that a rebuild with returnLoadingState can
     * restore it.
     */
    private boolean wasLoading;

    private JFreeChart        chart;
    private ChartHost<ChartSeries>        dataSet;
    private com.ib.chart.data.MouseTracker mouseTracker;
    private BotAction         botAction;
    private ButtonWithPopup   modeButton;
    /**
     * Each warning label is non-null exactly while it is shown, which keeps the show calls from
     * stacking duplicates.
     */
    private JLabel            emptyWarning  = null;
    private JLabel            noDaysWarning = null;
    private JLabel noVolWarning = null;
    private String            noDaysMessage = null;

    /**
     * The formatting currently installed on axis; it is released before any replacement is
     * installed, so only one binding is live at a time.
     */
    private Destroyable         axisBinding;
    private FontChangeListenerIf fontListener;

    public OptModChartView(AltaTecPanel model) {
        this.model = model;
        // The holder starts with the model's chart source; the ControlFlags below need both this
        // holder and the model, so this order is required.
        this.contentHolder = new Holder.AtomicReferenceHolder<>(this.model.getChartSource());
        this.contentProvider = new ControlFlags(contentHolder, this.model);

        chartPanel.setPopupMenu(new ChartPopupMenu(this.model));

        glue.setOpaque(true);
        glue.setBackground(GuiBase.BACKGROUND);

        // create shared axis formatting
        axisBinding = AxisTickUtils.installVolatilityFormat(axis, null, false);
        // releaseAxisBinding reads the field when it runs, so at destroy time it releases
        // whichever binding is current, including one installed later by resetAxisBinding.
        destroyables.add(this::releaseAxisBinding);

        // Defaults are set first, so any setting the model content does not supply keeps its
        // default value.
        content.initDefaults();
        content.copyFrom(model.getContent());

        this.model.addView(this);
        fontListener = this::onFontChanged;
        Fonts.getFontManager().addFontChangeListener(fontListener);
        // modeButton is still null here, so this call returns immediately; later font changes
        // reach the button through fontListener.
        refreshFonts();
    }

    /**
     * Clears the field before destroying the binding, so a second call finds null and does
     * nothing.
     */
    private void releaseAxisBinding() {
        Destroyable binding = axisBinding;
        axisBinding = null;
        if (binding != null)
            binding.destroy();
    }

    @Override
    public void destroy() {
        // The view unregisters first so that no model event arrives while the chart is being torn
        // down.
        this.model.removeView(this);

        if (fontListener != null) {
            Fonts.getFontManager().removeFontChangeListener(fontListener);
            fontListener = null;
        }

        // Tears down the chart components, then destroys the per-expiry models, then runs the
        // collector, which releases the axis binding.
        resetCharts();
        clearExpiryCharts();
        destroyables.destroy();
    }

    @Override
    public JComponent getComponent() {
        // Callers must fetch the component again after a build or a reset, because the returned
        // instance switches between loadingPanel and glue.
        return loadingPanel != null? loadingPanel : glue;
    }

    @Override
    public void handleEvent(WintabEvent event) {
        // Selection and reset events first recompute the combined-display flag on the model
        // content, then reconcile the no-days warning: it is shown only when a fit is selected and
        // no label is showing yet, and hidden once the model no longer needs it.
        if (event instanceof TermStructSelectable || event == AltaTecPanel.EVENT_RESET) {
            updateContentFlags(this.model.getContent());

            if (model.hasSelectedFit() && model.needsNoDaysWarning() && noDaysWarning == null) {
                noDaysWarning = ChartWarningLabels.showNoDaysWarning(loadingPanel);
            }

            else if (noDaysWarning != null) {
                if (!model.needsNoDaysWarning()) {
                    if (loadingPanel != null)
                        loadingPanel.hideWarnig(noDaysWarning);
                    noDaysWarning = null;
                }
            }

            updateExpiryWarning();

            // The warning bar's no-days message is on exactly when the ExchangeSelectionView that
            // sent the event has no selected days; the cast assumes that is the source type.
            if (event instanceof TermStructSelectable)
                model.getOwner().getMainPanel().getWarningBar().setWarning(getNoDaysWarning(),
                        ((ExchangeSelectionView)((TermStructSelectable)event).getSource()).getSelectedDays().isEmpty());
        }

        if (event instanceof StructureEventHandler) {
            setStrikeMode(model.getContent().getStrikeMode());

        } else if (event == AltaTecPanel.EVENT_TERM_STRUCT) {
            updateContentFlags(this.model.getContent());
            applyContent(this.model.getContent());

        } else if (event == ChartHandler.CLEAR_DATA) {
            if (dataSet != null)
                dataSet.reset();

        } else if (event instanceof ModelAgentPair) {
            // botAction is stored before any chart is built, because addExpiryCharts hands it to
            // every new ChartDataModel.
            botAction = ((ModelAgentPair)event).getBotAction();
            updateContentFlags(this.model.getContent());

            // An empty selection tears the chart down; with no chart yet, a full build runs;
            // otherwise only the expiry set is updated, against the existing host.
            if (model.getChainKeysSettings().getSelected().isEmpty())
                resetCharts();

            else if (dataSet == null) {
                rebuildChart(false);
                model.getOwner().getMainPanel().getWarningBar().setWarning(getNoDaysWarning(),
                        model.getSelectionView().getSelectedDays().isEmpty());
            } else {
                refreshExpiries(true);
            }

        } else if (event == WintabEvent.EC_CHANGED) {
            // Clears stale entity info and drops every chart and model; the chart stays absent
            // until a later ModelAgentPair rebuilds it. setStrikeMode here only records the mode,
            // because dataSet is null by now.
            chartPanel.getChartRenderingInfo().clear();
            resetCharts();
            clearExpiryCharts();
            setStrikeMode(this.model.getContent().getStrikeMode());

            updateExpiryWarning();

        } else if (event instanceof ColorScheme) {
            // The cast is unchecked. The new scheme is visible to every renderer through the
            // shared holder, and fireChartChanged makes them repaint with it.
            contentHolder.set((ColorScheme<ChartSeries>)event);
            refreshChartDirty();

        } else if (event instanceof ContentChangedEvent) {
            // This local shadows the field; the event's content is the input here, and
            // applyContent copies it into the field.
            AltaTecContent content = ((ContentChangedEvent)event).getContent();
            updateContentFlags(content);
            applyContent(content);

        } else if (event == ChartHandler.VOLATILITY_CHANGED) {
            // Flags are merged across all expiry models, so one expiry with missing volatility is
            // enough to take the missing branch.
            VolatilityFlags flags = getSelectionState();

            if (flags.hasMissing()) {
                model.onVolatilityMissing();

                if (noVolWarning == null) {
                    noVolWarning = ChartWarningLabels.showNoVolWarning(loadingPanel);
                }
            } else {
                model.onVolatilityAvailable();

                if (noVolWarning != null)
                    loadingPanel.hideWarnig(noVolWarning);

                noVolWarning = null;
            }

            updateExpiryWarning();

        } else if (event == VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED) {
            // Reinstalls the axis format using the contract's market rules and the current
            // volatility-type choice.
            resetAxisBinding(model.getContent().getVolatilityTypeSetting().isSelected());
            updateExpiryWarning();

        }

        // Runs after the dispatch above for every event: LOADING_FINISHED clears the loading
        // indicator and LOADING_STARTED sets it.
        if (loadingPanel != null) {
            if (isRefreshEvent(event))
                loadingPanel.setLoading(false);
            else if (event == ChartHandler.LOADING_STARTED)
                loadingPanel.setLoading(true);
        }
    }

    private String getNoDaysWarning() {
        // The localized text is looked up once and then cached.
        if (noDaysMessage == null)
            noDaysMessage = twslaunch.ji18n.Texts.get("No_Days_Selected_User_Warning");
        return noDaysMessage;
    }

    private void updateExpiryWarning() {
        VolatilityFlags flags = getSelectionState();
        // Shown when no volatility flags are set, or when some are missing while a volatility type
        // is selected; missing values with no type selected do not trigger it.
        if (flags.isEmpty() || (flags.hasMissing() && model.getContent().getVolatilityTypeSetting().isSelected())) {
            if (emptyWarning == null)
                emptyWarning = ChartWarningLabels.showEmptyWarning(loadingPanel);
        } else if (emptyWarning != null) {
            loadingPanel.hideWarnig(emptyWarning);
            emptyWarning = null;
        }
    }

    private VolatilityFlags getSelectionState() {
        // Starts from a fresh VolatilityFlags, so with no expiry charts the result holds only its
        // initial state.
        VolatilityFlags selected = new VolatilityFlags();
        for (ChartDataModel chart : expiryCharts.values())
            selected.merge(chart.getVolatilityFlags());
        return selected;
    }

    private void resetAxisBinding(boolean volatilityTypeSelected) {
        releaseAxisBinding();
        axisBinding = AxisTickUtils.installVolatilityFormat(axis, model.getContract().getMarketRules(), volatilityTypeSelected);
    }

    /**
     * Writes the result into the given content, so passing model content changes the model.
     * Example: dates {today, D1} with a shared strike axis and 3 strikes gives hasExpiries true,
     * strikeCount 3, and therefore combinedDisplay false; with 1 strike it is true; with dates
     * {today} alone it is false.
     */
    private static void updateContentFlags(AltaTecContent content) {
        final int strikeCount = content.getStrikes().getStrikes().size();
        List<CustomDate> expiries = new ArrayList<>(content.getDates());
        expiries.remove(CustomDate.today);
        boolean hasExpiries = !expiries.isEmpty();
        boolean strikeExists = content.isSharedStrikeAxis();
        boolean combinedDisplay = hasExpiries && (!strikeExists || strikeCount == 1);
        content.setCombinedDisplay(combinedDisplay);
    }

    private void applyContent(AltaTecContent content) {
        // When the host type (single or combined) no longer matches the shared-strike setting, the
        // host has to be replaced. The content is copied first because buildChartComponents reads
        // this.content, and passing true carries the loading indicator over.
        if (dataSet != null && dataSet.isSingleChart() != content.isSharedStrikeAxis()) {
            this.content.copyFrom(content);
            resetCharts();
            rebuildChart(true);
        } else {
            // setStrikeMode runs before the copy because it compares against this.content's
            // current mode; copying first would make it return early and skip the chart refresh.
            setStrikeMode(content.getStrikeMode());
            this.content.copyFrom(content);
            updateDisplayOptions();
        }

        if (modeButton == null)
            return;

        // Keeps the button label in step with the applied mode; after a rebuild this is the newly
        // created button.
        modeButton.setSelectedItem(content.getStrikeMode().getText());
    }

    private static boolean isRefreshEvent(WintabEvent event) {
        return event == ChartHandler.LOADING_FINISHED;
    }

    private void resetCharts() {
        // The selector is detached from the old chart before the chart is dropped;
        // createJFreeChart attaches it to each new one.
        if (chart != null)
            chart.removeChangeListener(entitySelector);

        if (dataSet != null)
            dataSet.reset();

        // Warning labels are hidden while the panel still exists, then forgotten, so a later build
        // starts with no stale labels.
        if (loadingPanel != null) {
            loadingPanel.hideWarnig(emptyWarning);
            loadingPanel.hideWarnig(noDaysWarning);
            loadingPanel.hideWarnig(noVolWarning);
        }

        emptyWarning = noDaysWarning = noVolWarning = null;

        chartPanel.removeMouseMotionListener(mouseTracker);
        mouseTracker = null;
        Destroyables.silentDestroy(dataSet);
        dataSet = null;
        chartPanel.setChart(null);
        axis.setLimitSupplier(null);

        // The state is captured before the panel is destroyed, so that buildChartComponents(true)
        // can restore it.
        wasLoading = loadingPanel == null ? false : loadingPanel.isLoading();
        Destroyables.silentDestroy(loadingPanel);
        loadingPanel = null;

        // Fired after every teardown so listeners see that the chart set has changed.
        model.fireEvent(ChartHandler.CHARTS_CHANGED);
    }

    private void rebuildChart(boolean returnLoadingState)
    {
        buildChartComponents(returnLoadingState);
        refreshExpiries(false);
        model.fireEvent(ChartHandler.CHARTS_CHANGED);
    }

    private void buildChartComponents(boolean returnLoadingState)
    {
        // The shared-strike setting picks the host type; applyContent rebuilds when this choice
        // goes stale.
        dataSet = content.isSharedStrikeAxis()? new SingleChartHost(model, content) :
            new CombinedChartHost(model, content);

        mouseTracker = new com.ib.chart.data.MouseTracker();
        this.chartPanel.addMouseMotionListener(mouseTracker);

        XYPlot plot = dataSet.getPlot();
        // Every plot uses the same axis instance, so its formatting binding and highlight state
        // carry across rebuilds.
        plot.setRangeAxis(axis);

        chart = createJFreeChart(plot);
        chartPanel.setChart(chart);

        XYScrollable scrollable = dataSet.getScrollable();
        // The axis limits follow the scrollable's range bounds, and scroll support is installed
        // for the range axis only.
        axis.setLimitSupplier(Util.getScrollableRangeBoundsSupplier(scrollable));
        scrollable.installScrollSupport(ChartScrollBarIconProvider.INSTANCE,
                EnumSet.of(AxisType.RANGE));

        JPanel buttonComp = PanelBuilder.flowCenter(2, 2).build();

        modeButton = createModeButton();
        buttonComp.add(modeButton);

        scrollPanel = Util.addScrollBars(chartPanel, buttonComp, null, plot, scrollable);

        loadingPanel = new LoadingPanel(scrollPanel);
        // A rebuild restores the loading state captured at reset and consumes it; a fresh build
        // starts in the loading state and waits for LOADING_FINISHED.
        if (returnLoadingState) {
            loadingPanel.setLoading(this.wasLoading);
            this.wasLoading = false;
        } else {
            loadingPanel.setLoading(true);
        }

        if (model.needsNoDaysWarning())
            noDaysWarning = ChartWarningLabels.showNoDaysWarning(loadingPanel);

        ComponentFinder.applyBackground(scrollPanel, GuiBase.BACKGROUND);
    }

    private void refreshExpiries(boolean clearAfterUpdate) {
        // In a full build the models are cleared first, so current is empty, nothing is removed,
        // and every selected series counts as added.
        if (!clearAfterUpdate)
            clearExpiryCharts();

        OptionChainKeysSettings settings = model.getChainKeysSettings();

        // Example of the incremental path: current {A,B} with selected {B,C} gives removed {A} and
        // added {C}.
        Set<ChartSeries> current = expiryCharts.keySet(),
                next = new HashSet<>(settings.getSelected()),
                removedSet = Sets.difference(current, next),
                addedSet = Sets.difference(next, current);

        LogWriter.Debug(this, "expiries changed", current, removedSet, addedSet, settings);

        // The host is given the key changes before the models are cleared, while current still
        // reflects the old charts.
        dataSet.updateKeys(removedSet, addedSet);

        if (clearAfterUpdate)
            clearExpiryCharts();

        addExpiryCharts(next);
        refreshChart();
        updateDisplayOptions();
        PanelFonts.applyFont(GuiBase.FONT_TYPE.font(), scrollPanel);
    }

    private void addExpiryCharts(Collection<ChartSeries> series) {
        // Dataset indices are assigned 0, 1, 2 and so on, in the order the collection iterates.
        int count = 0;
        for (ChartSeries ci : series) {
            ChartDataModel chart = new ChartDataModel(model, ci, botAction, content);
            expiryCharts.put(ci, chart);
            dataSet.addDataset(count++, chart, contentProvider, contentHolder);
        }
    }

    private JFreeChart createJFreeChart(XYPlot plot) {
        // The chart has an empty title and no legend; the plot carries the shared axis.
        JFreeChart chart = new JFreeChart("", null, plot, false);
        chart.setBackgroundPaint(GuiBase.BACKGROUND);
        TextTitle title = chart.getTitle();
        if (title != null)
            title.setPaint(GuiBase.FOREGROUND);
        chart.addChangeListener(entitySelector);
        return chart;
    }

    /**
     * Does nothing until a chart build has created modeButton; the arrow icon is rebuilt from the
     * new font so its size matches the text.
     */
    private void refreshFonts() {
        if (modeButton == null)
            return;

        modeButton.updateFonts();
        modeButton.getButton().setIcon(ConfigHost.arrowIcon(modeButton.getFont()));
        modeButton.revalidate();
        modeButton.repaint();
    }

    private ChartPanel createChartPanel() {
        ChartPanel chartPanel = new ScrollableTooltipChartPanel(this, null, false, false, false, false, true);
        Charts.turnOffScaling(chartPanel);
        // crosshair is registered for both raw mouse events and chart mouse events.
        chartPanel.addMouseListener(crosshair);
        chartPanel.addChartMouseListener(crosshair);
        return chartPanel;
    }

    private void setStrikeMode(Constants.StrikeMode mode) {
        // An unchanged mode is ignored; a changed mode is always stored, but the chart is reset
        // and redrawn only when a host exists.
        if (content.getStrikeMode() == mode)
            return;
        content.setStrikeMode(mode);
        if (dataSet == null)
            return;
        dataSet.reset();
        refreshChart();
    }

    private void refreshChart() {
        if (dataSet == null)
            return;
        // Reapplies the mode held in content to the current host.
        pushStrikeMode(content.getStrikeMode());
    }

    private void pushStrikeMode(Constants.StrikeMode mode) {
        if (dataSet == null)
            return;
        dataSet.applyStrikeMode(mode);
    }

    private void updateDisplayOptions() {
        if (dataSet == null)
            return;

        boolean isHighlighting = content.isHighlightStrikePoints();
        boolean isRegionHighlighting = content.isHighlightCurves();
        boolean isTooltips =  content.isShowTooltip();
        boolean isCrosshair = content.isShowCrosshair();
        boolean isTracking = content.isShowDataOnAxis();

        // The axis highlight is on when either point or curve highlighting is enabled.
        axis.setHighlightVisible(isHighlighting || isRegionHighlighting);
        chartPanel.setDisplayToolTips(isTooltips);
        // mouseTracker is non-null whenever dataSet is, because both are set in
        // buildChartComponents and cleared in resetCharts.
        mouseTracker.setTracking(isTracking);

        dataSet.forEachChart(e -> applyDisplayOptions(isHighlighting, isRegionHighlighting, isCrosshair, isTooltips, e));
    }

    private void refreshChartDirty() {
        // Reads the field once, so the null check and the call use the same chart.
        final JFreeChart chart = this.chart;
        if (chart == null)
            return;
        chart.fireChartChanged();
    }

    private void clearExpiryCharts() {
        // Iterates over a copy of the keys, because removing from the map while iterating its own
        // key set would throw ConcurrentModificationException.
        List<ChartSeries> copy = new ArrayList<ChartSeries>(expiryCharts.keySet());
        Iterator<ChartSeries> i = copy.iterator();
        while (i.hasNext()) {
            ChartSeries key = i.next();
            Destroyables.silentDestroy(expiryCharts.remove(key));
        }
    }

    private static JCheckBoxMenuItem createModeMenuItem(ButtonGroup group,
            Constants.StrikeMode mode, Constants.StrikeMode value) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(value.getText());
        item.setUI(FontAwareJtsCheckBoxMenuItemUI.forItem(item));
        group.add(item);
        // The shared group keeps the items mutually exclusive; only the item matching the current
        // mode starts selected.
        item.setSelected(value == mode);
        ListenerBinder.bind(item);
        return item;
    }

    private ButtonWithPopup createModeButton() {
        final ButtonGroup group = new ButtonGroup();
        final Constants.StrikeMode mode = content.getStrikeMode();

        JCheckBoxMenuItem absolute = createModeMenuItem(group, mode, Constants.StrikeMode.ABSOLUTE);
        final JCheckBoxMenuItem relativeToForward = createModeMenuItem(group, mode, Constants.StrikeMode.RELATIVE_TO_FORWARD);
        final JCheckBoxMenuItem relativeToUnderlying = createModeMenuItem(group, mode, Constants.StrikeMode.RELATIVE_TO_UNDERLYING);

        // One listener serves all three items; onModeSelected identifies the item from the event
        // source.
        ActionListener modeListener = e -> onModeSelected(relativeToForward, relativeToUnderlying, e);

        absolute.addActionListener(modeListener);
        relativeToForward.addActionListener(modeListener);
        relativeToUnderlying.addActionListener(modeListener);

        JButton mainModeButton = createFontButton(Fonts.BUTTON_FONT, LookAndFeelKeys.LFSize.SMALL,
                GuiBase.BACKGROUND, ThemeColors.getUiDefaultColor(LookAndFeelKeys.COLOR_SECONDARY_BUTTON_BG));
        ListenerBinder.bind(mainModeButton);

        // Replaces the arrow icon that buildArrowButton installed with one sized to this button's
        // font.
        mainModeButton.setIcon(ConfigHost.arrowIcon(mainModeButton.getFont()));

        ButtonWithPopup buttonWithPopup = ButtonWithPopup.create(Fonts.BUTTON_FONT, mainModeButton, ThemeColors.darkBag,
                new MenuLabelFunction(this, absolute, relativeToForward),
                absolute, relativeToForward, relativeToUnderlying);
        ListenerBinder.bind(buttonWithPopup);

        boolean isUnderlying = mode == Constants.StrikeMode.RELATIVE_TO_UNDERLYING;
        // A non-percentage mode selects the absolute label; a percentage mode selects the
        // underlying or the forward label.
        String selText = !mode.percentage() ? absolute.getText() :
            isUnderlying ? relativeToUnderlying.getText() : relativeToForward.getText();
        buttonWithPopup.setSelectedItem(selText);
        buttonWithPopup.setMenuFonttType(Fonts.MENU_FONT);

        return buttonWithPopup;
    }

    /**
     * A null size falls back to DEFAULT. Example: a background with a null rollover gets the
     * secondary button color as rollover, plus borderless modern styling; with both null, no
     * rollover styling is applied at all.
     */
    public static JButton createFontButton(FontTypeIf fontType, LookAndFeelKeys.LFSize size, Color background, Color rollOver) {
        GuiToolsIf guiTools = Directory.getInstance().getIaAdapter().getGuiTools();
        ButtonBuilder builder = new ButtonBuilder(guiTools)
        .lfSize(size != null ? size : LookAndFeelKeys.LFSize.DEFAULT);

        // without an explicit rollover color, a background implies the default secondary one
        Color rollOverColor = rollOver != null ? rollOver
                : background != null ? ThemeColors.getUiDefaultColor(LookAndFeelKeys.COLOR_SECONDARY_BUTTON_BG) : null;

        if (rollOverColor != null) {
            builder.rolloverBg(rollOverColor);
            builder.borderless();
            builder.forceModernUI();
        }

        if (background != null)
            builder.background(background);

        return buildArrowButton(builder, fontType, ThemeColors.darkBag.getDefaultArrow(),
                ThemeColors.darkBag.getDisabledArrow());
    }

    public static JButton buildArrowButton(ButtonBuilder builder, FontTypeIf type, Color defaultArrowColor,
            Color disabledArrowColor) {
        // Modern styling is forced when the environment already uses it, matching the rollover
        // path in createFontButton.
        if (Directory.getInstance().getIaAdapter().getGuiTools().isModernUI()) {
            builder.forceModernUI();
        }
        JButton button = builder
                .fontType(Objects.requireNonNull(type))
                .build();
        ButtonStyles.applyTheme(button, Theme.DARK, null, Color.WHITE);
        // Right-to-left orientation places the icon after the text, where the arrow belongs.
        button.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        // The arrow component reads its font type and its enabled and disabled colors from this
        // map.
        Map<String,Object> properties = Maps.newHashMap(3);
        properties.put("fontType", Objects.requireNonNull(type));
        properties.put(UIColorBag.ColorKey.DEFAULT_ARROW.getPrefixed(), defaultArrowColor);
        properties.put(UIColorBag.ColorKey.DISABLED_ARROW.getPrefixed(), disabledArrowColor);
        AbstractArrowComponent arrowIcon = Directory.getInstance().getIaAdapter().getGuiTools()
                .createComponent(AbstractArrowComponent.class, null, null, null, properties);
        button.setIcon(arrowIcon);
        return button;
    }

    private static EntitySelector createEntitySelector(ChartPanel chartPanel) {
        EntitySelector entitySelector = new EntitySelector(chartPanel);
        // The selector listens to both chart mouse events and raw mouse events on the panel.
        chartPanel.addChartMouseListener(entitySelector);
        chartPanel.addMouseListener(entitySelector);
        return entitySelector;
    }

    private void onModeSelected(JCheckBoxMenuItem relativeToForward,
            JCheckBoxMenuItem relativeToUnderlying, ActionEvent e) {
        Object source = e.getSource();
        // The chart is not touched here: the mode is set on a copy of the view's content and
        // directly on the model content, and the copy is then fired as a ContentChangedEvent. A
        // source other than the two relative items counts as absolute.
        AltaTecContent content = new AltaTecContent();
        content.copyFrom(this.content);
        AltaTecContent modelContent = model.getContent();

        if (relativeToForward.equals(source)) {
            content.setStrikeMode(Constants.StrikeMode.RELATIVE_TO_FORWARD);
            modelContent.setStrikeMode(Constants.StrikeMode.RELATIVE_TO_FORWARD);
        } else if (relativeToUnderlying.equals(source)) {
            content.setStrikeMode(Constants.StrikeMode.RELATIVE_TO_UNDERLYING);
            modelContent.setStrikeMode(Constants.StrikeMode.RELATIVE_TO_UNDERLYING);
        } else {
            content.setStrikeMode(Constants.StrikeMode.ABSOLUTE);
            modelContent.setStrikeMode(Constants.StrikeMode.ABSOLUTE);
        }

        model.fireEvent(new ContentChangedEvent(content));
    }

    private static void applyDisplayOptions(boolean isHighlighting, boolean isRegionHighlighting, boolean isCrosshair,
            boolean isTooltips, StrikeChart next) {
        // Argument order matches setDisplayOptions: point highlight, curve highlight, crosshair,
        // tooltips.
        next.setDisplayOptions(isHighlighting, isRegionHighlighting, isCrosshair, isTooltips);
    }

    private void onFontChanged(FontMgrIf fm) {
        // The font manager argument is ignored; the current fonts are read again.
        refreshFonts();
    }

    /** The volatility axis the view's charts share. */
    static HighlightingAxis getAxis(OptModChartView view) {
        // This is the single axis that buildChartComponents installs on every plot.
        return view.axis;
    }

    /** The charts of the view; null until the first chart is built and after a reset. */
    static ChartHost<ChartSeries> getDataSet(OptModChartView view) {
        return view.dataSet;
    }

    /** Refits the mode button to the current fonts. */
    static void refreshFontsOf(OptModChartView view) {
        view.refreshFonts();
    }

    /** The tooltip generator of the view's charts. */
    static ControlFlags getContentProvider(OptModChartView view) {
        return view.contentProvider;
    }

    /** The display settings the view shows. */
    static AltaTecContent getContentOf(OptModChartView view) {
        // Returns the live field rather than a copy, so changes made through it alter the view's
        // settings directly.
        return view.content;
    }

}
