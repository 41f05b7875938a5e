/*
 * Shows a hover tooltip over a chart panel once the pointer rests, and hides it after a further
 * delay or when the registered listeners ask for it. Mouse events reach handleMouseMove through
 * the static package helpers, which arm the show timer. When that timer fires, showTooltip builds
 * the TooltipWindow on first use, places it at the remembered point and fills it from pendingData.
 * setPendingData may deliver new hover data at any time: while the tooltip is visible the change
 * is applied through a TooltipUpdateTask, otherwise it is only stored for the next showing.
 */
package com.ib.chart.historical;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowListener;

import cybezo.historical.chart.HistoricalChartModel;

import jutils.StringUtils;

import org.jfree.chart.ChartPanel;

import twslaunch.jutils.thread.DelayedTask;

public class ChartTooltipManager {

    private static final int SHOW_DELAY = 800;
    private static final int HIDE_DELAY = 3000;

    private final ChartPanel chartPanel;
    private final HistoricalChartModel historicalChart;

    private TooltipWindow tooltipWindow;

    /**
     * Pointer position recorded only while the tooltip is hidden, so moving over a visible tooltip
     * does not move it.
     */
    private Point lastPoint;
    /**
     * Latest hover data; showTooltip reads it, and a null value makes TooltipWindow.updateContent
     * hide the window again.
     */
    private PercentLookupImpl pendingData;

    private final Runnable hideTask = () ->
    hideTooltip();

    private final Runnable showTask = () ->
    showTooltip();

    private final DelayedTask showTimer = DelayedTask.create(SHOW_DELAY, showTask);
    private final DelayedTask hideTimer = DelayedTask.create(HIDE_DELAY, hideTask);

    private final MouseAdapter mouseListener = new TooltipMouseListener(this);
    private final WindowListener windowListener = new TooltipWindowListener(this);
    private final ComponentListener componentListener = new TooltipHideListener(this);

    /**
     * One listener object receives both mouse and mouse-motion events; the window-level listeners
     * are attached later, when the tooltip window is first built.
     */
    public ChartTooltipManager(ChartPanel chartPanel, HistoricalChartModel historicalChart) {
        this.chartPanel = chartPanel;
        this.historicalChart = historicalChart;
        this.chartPanel.addMouseListener(mouseListener);
        this.chartPanel.addMouseMotionListener(mouseListener);
    }

    private void handleMouseMove(Point point) {
        // While the tooltip is up, movement re-arms the hide timer and cancels any pending show
        // instead of scheduling a new one.
        if (tooltipWindow != null && tooltipWindow.isVisible()) {
            hideTimer.start();
            showTimer.stop();
            return;
        }

        // The stored point is the one showTooltip will use, and stopping the hide timer keeps an
        // older auto-hide from firing during the new wait.
        lastPoint = point;
        hideTimer.stop();
        showTimer.start();
    }

    private void showTooltip() {
        // Create lazily with the appropriate set.
        if (tooltipWindow == null) {
            // Listeners are added only here, on first creation, so they are never registered
            // twice; if the panel has no window, none are added.
            Window window = StringUtils.windowOf(chartPanel);
            if (window != null) {
                window.addWindowListener(windowListener);
                window.addComponentListener(componentListener);
            }

            tooltipWindow = new TooltipWindow(window, historicalChart, chartPanel, historicalChart.getEntryTypes());
        }

        // Show at the last mouse position, then refresh content
        tooltipWindow.positionNear(lastPoint);
        // Visibility must come before updateContent, because TooltipWindow.resizeToFit does
        // nothing while the window is hidden and the window would keep its reset size.
        tooltipWindow.setVisible(true);
        tooltipWindow.updateContent(pendingData, historicalChart.getDisplayedEntryTypes());

        hideTimer.start(); // start auto-hide timer when shown
    }

    private void hideTooltip() {
        // Both timers are cancelled so that a pending show cannot reopen the tooltip right after
        // it is hidden.
        showTimer.stop();
        hideTimer.stop();
        if (tooltipWindow != null) {
            tooltipWindow.setVisible(false);
        }
    }

    public void setPendingData(PercentLookupImpl data) {
        // A visible tooltip is refreshed through a task; null data then hides it when the task
        // runs.
        if (tooltipWindow != null && tooltipWindow.isVisible()) {
            // Refresh tooltip window data
            StringUtils.runOnEdt(new TooltipUpdateTask(this, data));
            pendingData = data;
            return;
        }
        // Null data while hidden cancels a pending show, so no tooltip opens for a point that no
        // longer has data.
        if (data == null) {
            showTimer.stop();
            hideTimer.stop();
        }

        // Update data for when created/shown
        pendingData = data;
    }

    public void refreshFonts() {
        if (tooltipWindow != null) {
            tooltipWindow.refreshFonts();
        }
    }

    // Package access for the listeners and the update task
    static void hide(ChartTooltipManager manager) {
        manager.hideTooltip();
    }

    static void mouseMoved(ChartTooltipManager manager, Point point) {
        manager.handleMouseMove(point);
    }

    static HistoricalChartModel getChart(ChartTooltipManager manager) {
        return manager.historicalChart;
    }

    static TooltipWindow getTooltipWindow(ChartTooltipManager manager) {
        return manager.tooltipWindow;
    }
}
