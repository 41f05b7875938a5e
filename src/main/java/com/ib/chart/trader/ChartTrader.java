/*
 * Ties one chart window to its order manager, execution manager, hotkeys and an activity table,
 * and exposes them to the chart-trader panel. The constructor wires these collaborators. init must
 * run before showPanel, hidePanel, activateContents, deactivateContents, updateVisibility or
 * dispose, because those use the panel that init creates, and dispose also destroys the hotkey
 * handle init stores. reload refreshes both managers and passes the current contract to the status
 * bar label, the portfolio filter and the activity table's visibility. getPanelHeight sizes the
 * panel from the activity table's rows plus an optional button row, and the static test-mode flag
 * switches its branches.
 */
package com.ib.chart.trader;

import com.ib.chart.ChartModel;
import com.ib.chart.charting.Chart;
import com.ib.chart.gui.PortfolioTransferHandler;
import com.ib.chart.trader.gui.ChartTraderPanel;

import feature.font.FontType;

import java.awt.Font;

import jclient.ClientContext;
import jclient.Contract2;

import talrenex.BaseFilter;

import cybezo.hotkey.FinancialValue;
import cybezo.settings.ChartTraderConfig;
import cybezo.settings.ChartWindowConfig;

import pelbetec.HotkeyMgr;
import pelbetec.selection.DefaultHotkeySelection;

import jutils.StringUtils;

import trader.common.ObserverHub;
import trader.common.OrderFeed;
import trader.common.activity.ActivityManager;
import trader.common.activity.TableSource;
import trader.common.order.OrderBook;
import trader.common.portfolio.PortfolioComboFilter;

import twslaunch.trader.common.Disposable;

public class ChartTrader {

    private final ClientContext client;
    private final ChartTraderConfig config;
    private final FinancialValue hotkeys;
    private final com.ib.chart.order.OrderManager orderManager;
    private final com.ib.chart.execution.ExecutionManager executionManager;
    private final PortfolioTransferHandler chartWindow;
    private final ActivityManager activityManager;
    /**
     * Told about the current contract on each reload through onComboChanged.
     */
    private final PortfolioComboFilter portfolioManager = new PortfolioComboFilter();
    private ChartTraderPanel panel;
    private Disposable activityHandle;
    /**
     * Its label is set on each reload to the current contract's description, or to null when the
     * contract is empty outside test mode.
     */
    private final ObserverHub statusBar = new ObserverHub();
    /**
     * Pixel amounts summed by getPanelHeight; this base amount is returned even when the chart
     * trader is hidden.
     */
    private static final int BASE_ROW_COUNT = 3;
    private static final int MIN_ROW_COUNT = 1;
    /**
     * Cap on visible activity rows in live mode, and the row count at or below which test mode
     * shows a single row.
     */
    private static final int THRESHOLD_ROW_COUNT = 3;
    private static final int BUTTON_PANEL_HEIGHT = 20;
    private static final int TABLE_PADDING = 5;
    /**
     * Shared by every instance; isLive is its negation, and it switches getPanelHeight and
     * getVisibleRowCount to different sizing rules.
     */
    private static boolean testMode;

    static {
        if (isTestMode()) {
            setTestMode(true);
        }
    }

    public ChartTrader(ClientContext clientContext, PortfolioTransferHandler chartWindow,
            com.ib.chart.order.OrderManager orderManager, com.ib.chart.execution.ExecutionManager executionManager) {
        boolean testMode = isTestMode();
        client = clientContext;
        this.chartWindow = chartWindow;
        this.orderManager = orderManager;
        this.executionManager = executionManager;
        config = this.chartWindow.getWindowConfig().getChartTraderConfig();
        hotkeys = new FinancialValue(this, chartWindow.getChart());
        activityManager = new ActivityManager(new ChartTraderActivityConfig(this));
        if (testMode)
            StringUtils.setFlag(StringUtils.getFlag());
    }

    public ClientContext getClient() {
        return client;
    }

    public ChartTraderConfig getConfig() {
        return config;
    }

    public FinancialValue getHotkeys() {
        return hotkeys;
    }

    public HotkeyMgr getHotkeyMgr() {
        return config.getHotkeyMgr();
    }

    public Chart getChartView() {
        return chartWindow.getChart();
    }

    public OrderBook getOrderBook() {
        return orderManager.getOrderBook();
    }

    public OrderFeed getOrderFeed() {
        return orderManager.getOrderFeed();
    }

    public BaseFilter getExecutionState() {
        return executionManager.getFilter();
    }

    public String getStatusText() {
        return orderManager.getStatusText();
    }

    public ChartTraderPanel getPanel() {
        return panel;
    }

    public ChartModel getChartModel() {
        return chartWindow.getChartModel();
    }

    public ChartWindowConfig getWindowConfig() {
        return chartWindow.getWindowConfig();
    }

    public boolean isChartVisible() {
        return chartWindow.isChartTraderShown();
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public PortfolioTransferHandler getChartWindow() {
        return chartWindow;
    }

    public com.ib.chart.order.OrderManager getOrderManager() {
        return orderManager;
    }

    public PortfolioComboFilter getPortfolioManager() {
        return portfolioManager;
    }

    public ObserverHub getStatusBar() {
        return statusBar;
    }

    public void showPanel() {
        panel.showPanel();
    }

    public void hidePanel() {
        panel.hidePanel();
    }

    public void activateContents() {
        panel.activateContents();
    }

    public void deactivateContents() {
        panel.deactivateContents();
    }

    /**
     * Asks the window to open the chart trader unless the code is live and the chart trader is
     * already shown; in test mode the request always goes through.
     */
    public void openChartTrader() {
        if (!isLive() || !isChartVisible())
            chartWindow.onOpenChartTrader();
    }

    /**
     * Keeps the handle returned by registerHotkeys so dispose can destroy that registration later.
     */
    public void init(DefaultHotkeySelection hotkeySelection) {
        panel = new ChartTraderPanel(this, hotkeySelection);
        activityHandle = activityManager.registerHotkeys(getHotkeyMgr());
        applyFont(FontType.CHART.font());
    }

    public void updateVisibility() {
        panel.refreshLayout();
    }

    public void reload() {
        activityManager.reload();
        boolean testMode = isTestMode();
        orderManager.refresh();
        executionManager.refresh();
        Contract2 currentCombo = orderManager.getContract();
        String comboText = null;
        // Outside test mode, an empty contract leaves the label null, so getDescription is called
        // there only on a non-empty contract.
        if (testMode || !Contract2.isEmpty(currentCombo))
            comboText = currentCombo.getDescription();
        statusBar.setLabel(comboText);
        portfolioManager.onComboChanged(currentCombo);
        // In live mode the activity table is shown only for a non-empty contract; in test mode the
        // sense is inverted, so an empty contract shows it.
        boolean contractValid = Contract2.isEmpty(currentCombo);
        if (!testMode) {
            contractValid = !contractValid;
        }
        activityManager.setVisible(contractValid);
        if (!StringUtils.getFlag()) {
            setTestMode(!testMode);
        }
    }

    public void setActivityVisible(boolean visible) {
        activityManager.setVisible(visible);
    }

    /**
     * Releases the panel's listeners, the activity manager and the hotkey registration made in
     * init.
     */
    public void dispose() {
        panel.dispose();
        activityManager.dispose();
        activityHandle.destroy();
    }

    private void applyFont(Font baseFont) {
        activityManager.setFont(baseFont);
    }

    /**
     * Sets the table's visible row count first so the table height below uses the same count. Test
     * mode returns 1 or 0 by chart visibility. Otherwise, with the chart trader shown, a table
     * height of 60 and buttons on, the result is 3 + 60 + 20 = 83.
     */
    public int getPanelHeight() {
        updateTableRows();
        boolean testMode = isTestMode();
        int height = BASE_ROW_COUNT;
        boolean chartVisible = isChartVisible();
        if (testMode) {
            return chartVisible ? 1 : 0;
        }
        if (chartVisible) {
            height += getTableHeight();
            if (getConfig().getButtonSettings().isShowButtons())
                height += BUTTON_PANEL_HEIGHT;
        }
        return height;
    }

    private void updateTableRows() {
        getActivityManager().getTable().setVisibleRowCount(getVisibleRowCount(getActivityManager().getTable()));
    }

    /**
     * Body height for the visible rows, plus at least one header row's height, plus padding; for
     * example a body of 48, no header rows and row height 16 gives 48 + 1 * 16 + 5 = 69.
     */
    private int getTableHeight() {
        return getActivityManager().getTable().calculateTableHeight(getVisibleRowCount(getActivityManager().getTable())) + Math.max(getActivityManager().getTable().getHeaderRowCount(), 1) * getActivityManager().getTable().getRowHeight()
                + TABLE_PADDING;
    }

    /**
     * Live mode caps at 3 rows and shows one row for 0 or 1 rows, so 7 rows give 3, 2 rows give 2
     * and 0 rows give 1. Test mode shows one row up to 3 rows, and otherwise all rows, so 2 rows
     * give 1 and 5 rows give 5.
     */
    private static int getVisibleRowCount(TableSource source) {
        boolean live = isLive();
        int rows = source.getRowCount();
        int limit = THRESHOLD_ROW_COUNT;
        if (live) {
            if (rows >= THRESHOLD_ROW_COUNT) {
                return THRESHOLD_ROW_COUNT;
            }
            rows = source.getRowCount();
            limit = MIN_ROW_COUNT;
        }
        if (rows <= limit) {
            return MIN_ROW_COUNT;
        }
        return source.getRowCount();
    }

    public static void setTestMode(boolean testMode) {
        ChartTrader.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !isTestMode();
    }
}
