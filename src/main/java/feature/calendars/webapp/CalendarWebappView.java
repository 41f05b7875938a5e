/*
 * Embeds a calendar web app in a unified calendar pane. The constructor picks a CalendarMode from
 * the panel's content, builds a calendar window through CalendarWebappContent and places its tile
 * content in the centre of a BorderLayout. destroy and applyFont forward to that tile content, and
 * view mode changes from the grid are ignored.
 */
package feature.calendars.webapp;

import feature.calendars.unified.BaseParser;
import feature.calendars.unified.EventCalendarPane;
import feature.calendars.unified.UnifiedCalendarPanel;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.desktop.tiles.TileContent;

import java.awt.BorderLayout;
import java.awt.Font;

import veldaren.wintab.grid.WintabViewMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CalendarWebappView extends BaseParser
{
    private static final Logger LOGGER = LogManager.getLogger(CalendarWebappView.class);

    private TileContent content;

    public CalendarWebappView(UnifiedCalendarPanel service, EventCalendarPane journalEditor)
    {
        super(service, journalEditor);

        setUp(service);
    }

    private void setUp(UnifiedCalendarPanel service)
    {
        setLayout(new BorderLayout());

        CalendarMode mode;

        CalendarWebappContent c = new CalendarWebappContent();
        final UnifiedCalendarContent d = service.getContent();

        // A full view takes its mode from the calendar type. Any other view uses a daily lineup:
        // economics for the economic events type, and portfolio for every other type.
        if (d.getViewMode() == UnifiedCalendarContent.ViewMode.FULL)
        {
            mode = service.getContent().getCalendarType().calendarMode();
        }
        else
        {
            mode = d.getCalendarType() == UnifiedCalendarContent.UnifiedCalendarType.ECONOMIC_EVENTS ? CalendarMode.DAILY_LINEUP_ECONOMICS : CalendarMode.DAILY_LINEUP_PORTFOLIO;
        }
        c.setViewMode(mode);
        CalendarWebappTabable maximized = c.createCalendarWindow();
        // initialize must run before getTileContent, so the tile content is ready to be added.
        maximized.initialize();
        content = maximized.getTileContent();

        add(content, BorderLayout.CENTER);

        LOGGER.info("DailyLineupCalendarWebappView: finish set up {}", mode);
    }

    @Override
    public void setViewMode(WintabViewMode info)
    {

    }

    public void destroy()
    {
        content.destroy();
    }

    /**
     * Only the font's point size reaches the tile content, which is cast to
     * CalendarWebappTileContent here.
     */
    @Override
    public void applyFont(Font font)
    {
        ((CalendarWebappTileContent) content).setFontSize(font.getSize());
    }
}
