/*
 * Gives IChartWindow methods defaults: most getters return null or false, and most callbacks are
 * empty. The hotkey handler and window group getters return non-null defaults instead. The methods
 * that do work go through actions() and getCurrentPanel(). Both of these return null here, so that
 * work only happens in a subclass that overrides them. The bar-width and action updates skip
 * quietly while either one is null.
 */
package com.ib.chart;

import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.Chart;
import com.ib.chart.charting.gui.ChartPopupMenu;
import com.ib.chart.gui.ChartPanel2;
import com.ib.chart.gui.ChartToolBar;
import com.ib.chart.gui.ToolTipFrame;
import com.ib.chart.subchart.SubchartManager;

import feature.group.GroupController;

import javax.swing.JFrame;

import cybezo.settings.ChartWindowConfig;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Mostly empty default implementation of {@link IChartWindow}.
 */
public abstract class ChartWindowBase implements IChartWindow {

    @Override
    public ChartActions actions() {
        return null;
    }

    @Override
    public void addOrRemoveDashboard(boolean dashBoardOpen) {
    }

    @Override
    public void updateToolbar() {
    }

    @Override
    public void chartConfigUpdated() {
    }

    @Override
    public void redraw() {
    }

    @Override
    public Chart chartMgr() {
        return null;
    }

    @Override
    public ChartPopupMenu chartPopUpMenu() {
        return null;
    }

    @Override
    public ChartToolBar chartToolBar() {
        return null;
    }

    @Override
    public ChartWindowConfig chartWinConfig() {
        return null;
    }

    @Override
    public ChartWindowSetting chartWindowSetting() {
        return null;
    }

    @Override
    public boolean destroyed() {
        return false;
    }

    @Override
    public void updateRefresh() {
    }

    @Override
    public ChartPanel2 getCurrentPanel() {
        return null;
    }

    @Override
    public JFrame getFrame() {
        return null;
    }

    @Override
    public void onAddArrow() {
    }

    @Override
    public void onShowHotButtons() {
    }

    @Override
    public void onToggleCrosshair() {
    }

    @Override
    public void onSaveChartTemplate() {
    }

    @Override
    public void onUpdateChartTemplate(String templatePath) {
    }

    @Override
    public void onSaveChartTemplateAs() {
    }

    @Override
    public void onReportDataError() {
    }

    @Override
    public TwsChartSettings parameters() {
        return null;
    }

    @Override
    public String secondaryWindowName() {
        return null;
    }

    @Override
    public boolean showTradeDaysChoice() {
        return false;
    }

    @Override
    public ToolTipFrame toolTipFrame() {
        return null;
    }

    @Override
    public void updateDashboard() {
    }

    @Override
    public void updateFileMenu() {
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return null;
    }

    @Override
    public void onShowTrades() {
    }

    @Override
    public void onMostRecentFile(String fileName) {
    }

    @Override
    public SubchartManager subchartMgr() {
        return null;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        // A non-null default, unlike most getters here, so callers may use the result without a
        // null check.
        return HotkeyHandler2.DEFAULT;
    }

    @Override
    public WindowGroup getWindowGroup() {
        // Windows report the unknown group, and addToGroup and removeFromGroup below are no-ops,
        // so this stays the answer unless a subclass overrides them.
        return WindowGroup.GROUP_UNKNOWN;
    }

    @Override
    public void addToGroup(GroupController controller) {
    }

    @Override
    public void removeFromGroup(GroupController controller) {
    }

    @Override
    public void updateBarWidthActions() {
        // With this class's own actions() and getCurrentPanel() both returning null, the bar-width
        // update only runs in subclasses that override them.
        ChartActions cActions = actions();
        ChartPanel2 pnl = getCurrentPanel();
        if ((null != cActions) && (null != pnl))
            cActions.updateBarWidth(pnl);
    }

    @Override
    public void updateActions() {
        // Same null guard as updateBarWidthActions; only when both objects exist is the action set
        // refreshed against the current panel.
        ChartActions cActions = actions();
        ChartPanel2 pnl = getCurrentPanel();
        if ((null != cActions) && (null != pnl))
            cActions.update(pnl);
    }

    /**
     * Subscribes the current panel.
     */
    @Override
    public void subscribe() {
        // When isGuardClear() is true, a missing panel makes subscribe a no-op.
        boolean guard = ChartWindow.isGuardClear();
        ChartPanel2 cp = getCurrentPanel();
        if (guard) {
            if (null == cp) return;
        }
        cp.subscribe();
    }

    /**
     * Unsubscribes the current panel.
     */
    @Override
    public void desubscribe() {
        // Here the null-panel skip applies when isGuardFlag() returns false, the mirror of the
        // check in subscribe.
        boolean guard = ChartWindow.isGuardFlag();
        ChartPanel2 cp = getCurrentPanel();
        if (!guard) {
            if (null == cp) return;
        }
        cp.desubscribe();
    }

    @Override
    public void onOpenStudies() {
        // Precondition: getCurrentPanel() returns a panel, as its result is used without a check.
        getCurrentPanel().onOpenStudies();
    }

    @Override
    public void onInjectIndicator(String indicator) {
        // Same precondition as onOpenStudies; the indicator string is passed to the panel
        // unchanged.
        getCurrentPanel().injectIndicator(indicator);
    }

}
