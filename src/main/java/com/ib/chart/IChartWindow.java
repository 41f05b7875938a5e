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
 * A chart window as its menus, toolbar and actions see it: its parts, its current panel and the
 * commands of its menus.
 */
public interface IChartWindow extends ChartHost {

    /** The chart actions of the window, or null when it has none. */
    ChartActions actions();

    /** Shows or hides the dashboard of the window. */
    void addOrRemoveDashboard(boolean dashBoardOpen);

    /** Brings the toolbar in line with the current panel. */
    void updateToolbar();

    /** Applies a changed chart configuration to the window. */
    void chartConfigUpdated();

    /** Paints the window's charts again. */
    void redraw();

    @Override
    Chart chartMgr();

    /** The right-click menu of the window's charts. */
    ChartPopupMenu chartPopUpMenu();

    /** The toolbar of the window. */
    ChartToolBar chartToolBar();

    /** The configuration of the window's charts. */
    ChartWindowConfig chartWinConfig();

    /** The setting the window shows. */
    ChartWindowSetting chartWindowSetting();

    /** Whether the window was torn down. */
    boolean destroyed();

    /** Applies a changed refresh setting. */
    void updateRefresh();

    @Override
    ChartPanel2 getCurrentPanel();

    @Override
    JFrame getFrame();

    void onAddArrow();

    void onShowHotButtons();

    void onToggleCrosshair();

    void onSaveChartTemplate();

    /** Saves the current chart as the template at the path, replacing it. */
    void onUpdateChartTemplate(String templatePath);

    void onSaveChartTemplateAs();

    void onReportDataError();

    /** The settings of the current chart. */
    TwsChartSettings parameters();

    /** The name of the window when it is a secondary one, else null. */
    String secondaryWindowName();

    /** Whether the window offers the choice of trade days. */
    boolean showTradeDaysChoice();

    /** The frame showing the tooltips of the window's charts. */
    ToolTipFrame toolTipFrame();

    void updateDashboard();

    /** Brings the file menu, such as its recent files, up to date. */
    void updateFileMenu();

    /** The content the window keeps in its window configuration, made when missing. */
    AbstractContent getOrMakeContent();

    void onShowTrades();

    /** Opens a file of the recent files list. */
    void onMostRecentFile(String fileName);

    /** The sub charts of the window. */
    SubchartManager subchartMgr();

    /** The hotkeys the window handles. */
    HotkeyHandler2 getHotkeyHandler();

    /** The window group the window belongs to. */
    WindowGroup getWindowGroup();

    void addToGroup(GroupController controller);

    void removeFromGroup(GroupController controller);

    /** Brings the bar width actions in line with the current panel. */
    void updateBarWidthActions();

    /** Brings the window's actions in line with the current panel. */
    void updateActions();

    /** Starts the live data of the current panel. */
    void subscribe();

    /** Stops the live data of the current panel. */
    void desubscribe();

    /** Opens the studies editor of the current panel. */
    void onOpenStudies();

    @Override
    void onInjectIndicator(String indicator);
}
