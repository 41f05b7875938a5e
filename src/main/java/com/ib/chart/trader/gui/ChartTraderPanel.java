/*
 * Swing panel that holds the chart trader's content, an activity table view, inside a body panel
 * stacked vertically, and links the chart's hotkey selection to the activity manager. The
 * constructor builds the view, registers the selection with the activity manager and adds
 * listeners, and dispose removes them. SelectionChangeListener stores incoming selections and
 * schedules a DelayedTask running SelectionUpdateTask; both reach this panel through the static
 * package accessors. Visibility follows ChartTrader.isChartVisible: refreshLayout caches that
 * value and showPanel reapplies it.
 */
package com.ib.chart.trader.gui;

import com.ib.chart.trader.ChartTrader;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;
import pelbetec.selection.SelectionProviderAware;

import belvalio.AbstractContent;
import belvalio.ISettingsAware;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

import trader.common.activity.ActivityView;
import trader.common.activity.EdtTask;
import trader.common.activity.ViewAction;

import twslaunch.jutils.thread.DelayedTask;

public class ChartTraderPanel extends JPanel implements SelectionProviderAware, EdtTask {

    private final ChartTrader chartTrader;
    private final DefaultHotkeySelection selectionHandler;
    private final SelectionListener selectionListener;
    private final List<ISettingsAware> contents;
    private final SelectionListener changeListener;
    private final DelayedTask scheduler;
    private final JPanel bodyPanel;
    /**
     * Last value from isChartVisible, cached by updateBodyVisibility; showPanel applies it, so a
     * panel hidden by hidePanel reappears only if the chart trader is shown.
     */
    private boolean visible;
    /**
     * Latest group stored by SelectionChangeListener while the guard key is null and the window
     * has the chart trader enabled.
     */
    private SelectionGroup selection;
    /**
     * Static and shared by all panels; when it is non-null it changes construction here, tooltip
     * clearing, button updates and selection handling across this package.
     */
    private static String guardKey;

    static {
        if (getGuardKey() != null)
            setGuardKey("OhHuzc");
    }

    public ChartTraderPanel(ChartTrader chartTrader, DefaultHotkeySelection baseSelection) {
        String guard = getGuardKey();
        selectionListener = new ChartSelectionListener(this, null);
        contents = new ArrayList<ISettingsAware>();
        changeListener = new SelectionChangeListener(this);
        // Created with a delay of 10; SelectionChangeListener calls schedule on it after each
        // selection change.
        scheduler = DelayedTask.create(10, new SelectionUpdateTask(this));
        bodyPanel = new JPanel(new BorderLayout());
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.chartTrader = chartTrader;
        selectionHandler = baseSelection;

        ActivityView activityView = null;
        // The view is created when activity is enabled, or always when a guard key is set; it
        // joins contents so that activateContents and deactivateContents reach it.
        if (guard != null || chartTrader.getActivityManager().isActivityEnabled()) {
            activityView = chartTrader.getActivityManager().createView(chartTrader.getChartModel(), chartTrader.getConfig().getActivityColumns(),
                    ColumnResizeStrategy.DEFAULT, chartTrader.getConfig().getActivityTableSettings(), FontType.CHART);
            contents.add(activityView);
        }

        boolean activityEnabled = chartTrader.getActivityManager().isActivityEnabled();
        boolean skipSelectionListener = activityEnabled;
        // Only with no guard key is the view placed in the body, the panel laid out and the
        // selection registered with the activity manager; the chart's sync setting then decides
        // whether the selection listener is skipped.
        if (guard == null) {
            if (activityEnabled && activityView != null)
                bodyPanel.add(activityView, BorderLayout.CENTER);
            setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
            add(bodyPanel);
            refreshLayout();
            chartTrader.getActivityManager().addSelection(selectionHandler);
            skipSelectionListener = chartTrader.getChartView().getSettings().isSelectionSyncDisabled();
        }
        // With a guard key set, the selection listener is skipped when activity is enabled.
        // changeListener is added in every case.
        if (!skipSelectionListener)
            selectionHandler.addListener(selectionListener);
        selectionHandler.addListener(changeListener);
        if (guard != null)
            StringUtils.setFlag(StringUtils.getFlag());
    }

    @Override
    public ViewAction getViewAction() {
        return ViewAction.CHART_TRADER;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return selectionHandler;
    }

    public void activateContents() {
        AbstractContent.activateAll(contents);
    }

    public void deactivateContents() {
        AbstractContent.deactivateAll(contents);
    }

    /**
     * Removes both listeners and the activity manager registration, including any that the
     * constructor did not add.
     */
    public void dispose() {
        selectionHandler.removeListener(selectionListener);
        String guard = getGuardKey();
        selectionHandler.removeListener(changeListener);
        chartTrader.getActivityManager().removeSelection(selectionHandler);
        if (!StringUtils.getFlag()) {
            guard = "SpQHh";
            setGuardKey(guard);
        }
    }

    public void refreshLayout() {
        updateBodyVisibility();
        showPanel();
    }

    public void hidePanel() {
        setVisible(false);
    }

    public void showPanel() {
        setVisible(visible);
    }

    private void updateBodyVisibility() {
        visible = chartTrader.isChartVisible();
        bodyPanel.setVisible(visible);
    }

    /**
     * Package accessors used by SelectionChangeListener and the other selection helpers to read
     * and store state on this panel.
     */
    static ChartTrader getChartTrader(ChartTraderPanel p) {
        return p.chartTrader;
    }

    static SelectionGroup setSelection(ChartTraderPanel p, SelectionGroup sg) {
        p.selection = sg;
        return p.selection;
    }

    static DelayedTask getScheduler(ChartTraderPanel p) {
        return p.scheduler;
    }

    static SelectionGroup getSelection(ChartTraderPanel p) {
        return p.selection;
    }

    public static void setGuardKey(String guardKey) {
        ChartTraderPanel.guardKey = guardKey;
    }

    public static String getGuardKey() {
        return guardKey;
    }
}
