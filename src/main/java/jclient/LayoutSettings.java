package jclient;

import java.util.concurrent.atomic.AtomicInteger;



/** The user's layout choices of the session: how layouts are compared, window sizes, the status bar. */
public class LayoutSettings {

    /** What the status bar at the bottom of the main window shows. */
    public static class StatusBar {
        private volatile boolean showButtons = true;
        private volatile boolean showWindows = true;

        public boolean isShowButtons() { return showButtons; }

        public void setShowButtons( boolean show) { showButtons = show; }

        public boolean isShowWindows() { return showWindows; }

        public void setShowWindows( boolean show) { showWindows = show; }
    }

    /** Column options of the layout. */
    public static class ColumnSettings {
        private volatile boolean stretch;

        /** Columns stretch to fill the table's width. */
        public boolean isStretch() { return stretch; }

        public void setStretch( boolean stretch) { this.stretch = stretch; }
    }

    /** Layout options of the activity monitor. */
    public static class ActivityMonitorLayout {
        private volatile boolean alternateLayout;

        /** The monitor groups its portfolio view the alternate way. */
        public boolean isAlternateLayout() { return alternateLayout; }

        public void setAlternateLayout( boolean alternate) { alternateLayout = alternate; }
    }

    /** What copies a window's content when its layout is copied; null when contents are not copied. */
    private volatile Object copyMode;
    public Object getCopyMode() { return copyMode; }
    public void setCopyMode( Object copyMode) { this.copyMode = copyMode; }
    private final ActivityMonitorLayout activityMonitor = new ActivityMonitorLayout();

    public ActivityMonitorLayout getActivityMonitor() { return activityMonitor; }

    private final ColumnSettings columnSettings = new ColumnSettings();
    private volatile boolean extendedLayout;
    private volatile boolean tableHidden;
    private final AtomicInteger questionWindowWidth = new AtomicInteger( 400);
    private final StatusBar statusBar = new StatusBar();


    /** The width the order question window was last given; callers read and store it. */
    public AtomicInteger getQuestionWindowWidth() { return questionWindowWidth; }

    public StatusBar getStatusBar() { return statusBar; }

    /** Whether the quote details stack their groups or lay a group's values out downwards. */
    public boolean isVertical() {
        trader.quotedetails.QuoteDetailsConfig config = getQuoteDetailsSettings();
        if ( config == null) {
            return false;
        }
        jcolumn.Layout groups = config.getGroupLayout();
        return config.isStackedLayout() || groups != null && groups.getOrientation() == veldaren.table.sparse.LayoutOrientation.VERTICAL;
    }

    /** The quote details settings of the session's trader settings. */
    public trader.quotedetails.QuoteDetailsConfig getQuoteDetailsSettings() {
        return ClientContext.getInstance().getSettings().getTraderSettings().getQuoteDetailsConfig();
    }

    private volatile boolean applyToPagePrompt = true;

    /** Whether adding a layout for a page asks to apply it to that page. */
    public boolean isApplyToPagePromptEnabled() { return applyToPagePrompt; }

    public void setApplyToPagePromptEnabled( boolean on) { applyToPagePrompt = on; }

    private volatile jtable.layout.LayoutPolicy layoutPolicy = jtable.layout.LayoutPolicy.ALL_COLUMNS;

    /** Which columns' own settings count when layouts are compared. */
    public jtable.layout.LayoutPolicy getLayoutPolicy() { return layoutPolicy; }

    public ColumnSettings getColumnSettings() { return columnSettings; }

    /** Tables show their extra columns and renderers. */
    public boolean isExtendedLayout() { return extendedLayout; }

    public void setExtendedLayout( boolean extended) { extendedLayout = extended; }

    /** The detail table under a summary is hidden. */
    public boolean isTableHidden() { return tableHidden; }

    public void setTableHidden( boolean hidden) { tableHidden = hidden; }

    private volatile String zOrder;

    /** The ids of the top-level windows in their stacking order, comma-joined; null when not saved. */
    public String getZOrder() { return zOrder; }

    public void setZOrder( String zOrder) { this.zOrder = zOrder; }
}
