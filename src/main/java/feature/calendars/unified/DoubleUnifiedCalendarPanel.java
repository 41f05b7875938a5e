package feature.calendars.unified;

import feature.calendars.CalendarProviders;

import belvalio.AbstractContent;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The daily lineup: two calendar windows side by side in one tab, yesterday's events in the
 * primary pane and today's in the secondary one.
 */
public class DoubleUnifiedCalendarPanel extends UnifiedCalendarPanel {
    private final DoubleUnifiedCalendarContent doubleContent;
    private final UnifiedCalendarPanel yesterdayPanel;
    private final UnifiedCalendarPanel todayPanel;

    public DoubleUnifiedCalendarPanel(DoubleUnifiedCalendarContent content, WintabColorSchemaStyle colorScheme) {
        this.doubleContent = content;
        this.yesterdayPanel = new UnifiedCalendarPanel(content.getYesterdayContent(), colorScheme, CalendarProviders.UNIFIED, true);
        this.todayPanel = new UnifiedCalendarPanel(content.getTodayContent(), colorScheme, CalendarProviders.UNIFIED, true);
        this.tabPane = new DualCalendarPane(this, yesterdayPanel.getTabPane(), todayPanel.getTabPane());
        content.applyView(tabPane);
    }

    public UnifiedCalendarPanel getYesterdayPanel() {
        return yesterdayPanel;
    }

    public UnifiedCalendarPanel getTodayPanel() {
        return todayPanel;
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return doubleContent;
    }

    /** The dual pane goes first, then the two calendar windows it showed. */
    @Override
    public void destroy() {
        super.destroy();
        yesterdayPanel.destroy();
        todayPanel.destroy();
    }
}
