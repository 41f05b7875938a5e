/*
 * Holds the calendar's filter controls: a filter container panel and, after a separator, the
 * active filter component built from the filter metadata. The constructor starts with the empty
 * filter, lays out both pieces and subscribes to the tile's model. Model events are queued through
 * runOnEdt and then rebuild the filter on a type change, push selections on a value change and
 * feed calendar data to the container panel. In the other direction, dates and predicates from the
 * container panel reach the model through the static forward methods.
 */
package feature.calendars.unified.ui;

import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarModelEvent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.filters.CalendarFilter;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.calendars.unified.filters.CalendarFilterFactory;
import feature.calendars.unified.filters.CalendarFilterListener;
import feature.calendars.unified.filters.FilterEntry;
import feature.font.FontType;

import java.awt.Font;
import java.util.Calendar;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.layout.SyncedPanel;
import veldaren.layout.SizeSyncPanel;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;
import jutils.CalendarDate;

import veldaren.GapLayout;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class CalendarFilterArea extends JPanel implements WintabEventListener, Disposable {

    private final UnifiedCalendarTile tile;
    private final FilterContainerPanel filterPanel;
    private CalendarFilter activeFilter;
    /**
     * A single listener instance, handed to every filter the factory creates.
     */
    private final CalendarFilterListener filterListener;

    public FilterContainerPanel getFilterPanel() {
        return filterPanel;
    }

    public CalendarFilterArea(UnifiedCalendarTile tile) {
        this.tile = tile;
        this.filterPanel = createFilterPanel();
        filterPanel.setCalendar((Calendar) tile.getContent().getDateValue());
        filterListener = new FilterChangeListener(this);
        // activeFilter must be set before layoutFilters, which casts it to a component and calls
        // its applyFont.
        applyFilterType(CalendarContext.EMPTY);
        layoutFilters();
        this.tile.getModel().addListener(this);
    }

    private FilterContainerPanel createFilterPanel() {
        FilterContainerPanel filterPanel = new FilterContainerPanel(this);
        filterPanel.initComponents();
        return filterPanel;
    }

    private void applyFilterType(CalendarContext context) {
        // The empty context keeps the empty filter and skips both the relayout and the refreshing
        // flag.
        if (context == CalendarContext.EMPTY) {
            activeFilter = CalendarFilter.EMPTY;
            return;
        } else {
            activeFilter = CalendarFilterFactory.create(context.getMeta(), this.filterListener, tile.getContent());
            // Removing all children before layoutFilters replaces the old filter component instead
            // of adding a second tools row.
            removeAll();
            layoutFilters();
            invalidate();
        }
        this.tile.getCalendarView().setRefreshing(true);
    }

    private void updateFilterValue(CalendarContext context) {
        // Selections from the empty context are ignored.
        if (context != CalendarContext.EMPTY && activeFilter != null) {
            activeFilter.setSelection(context.getFilterSelection());
        }
    }

    private void layoutFilters() {
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        filterPanel.setOpaque(false);
        SizeSyncPanel tools = new SizeSyncPanel();
        tools.setLayout(new GapLayout());
        SyncedPanel synced = new SyncedPanel(filterPanel, "CalendarFilterPanel", true, false, 1);
        tools.add(synced);
        tools.add(ComponentUtils.createSeparator());
        SyncedPanel synced2 = new SyncedPanel((JComponent) activeFilter, "CalendarFilterPanel", true, false, 1);

        tools.add(synced2);
        add(tools);
        applyFont(FontType.UNIFIED_CALENDAR.font());
    }

    /** Hands the date picked in the filter panel to the tile's model. */
    static void forwardSettings(CalendarFilterArea area, CalendarDate settings) {
        // The filter panel reports its first date while it is still being built, before it has
        // an area to report to.
        if (area != null && area.tile != null) {
            area.notifySettings(settings);
        }
    }

    /**
     * Package-level entry points that pass predicates and model events into the private handlers.
     */
    static void forwardPredicate(CalendarFilterArea area, Predicate<FilterEntry> predicate) {
        area.applyPredicate(predicate);
    }

    static void dispatchEvent(CalendarFilterArea area, WintabEvent event) {
        area.handleEvent(event);
    }

    private void notifySettings(CalendarDate settings) {
        tile.getModel().setDateValue(settings);
    }

    private void applyPredicate(Predicate<FilterEntry> predicate) {
        if (activeFilter == null) {
            return;
        }
        activeFilter.setPredicate(predicate);
        // A new CalendarFilterData is filled by the active filter after the predicate is set, and
        // is then handed to the model.
        final CalendarFilterData filterData = new CalendarFilterData();
        activeFilter.fillFilterData(filterData);
        tile.getModel().setFilterData(filterData);
    }

    public void applyFont(Font font) {
        Font buttonFont = ComponentUtils.adjustSize(font, -2);
        // The gap is half the font size, so a 14-point font gives 7. The filter panel's buttons
        // use the font reduced by 2.
        setLayout(new GapLayout(font.getSize() / 2));
        filterPanel.applyFont(buttonFont);
        activeFilter.applyFont(font);
        setBorder(ComponentUtils.createInsetsBorder(font, 1, 1, 0.2f, 0.5f));
        revalidate();
        repaint();
    }

    @Override
    public void destroy() {
        tile.getModel().removeListener(this);
    }

    @Override
    public void onEvent(WintabEvent event) {
        // Handling goes through StringUtils.runOnEdt with a WintabEventDispatch wrapper instead of
        // running directly in the caller.
        StringUtils.runOnEdt(new WintabEventDispatch(this, event));
    }

    private void handleEvent(WintabEvent event) {
        if (!(event instanceof CalendarModelEvent)) {
            return;
        }
        CalendarModelEvent calendarEvent = (CalendarModelEvent) event;
        CalendarContext context = calendarEvent.getContext();
        // Date mode and filter selection are stored in the tile content for every calendar event,
        // before the type switch.
        tile.getContent().setDateMode(context.getDateMode());
        tile.getContent().setFilterSelection(context.getFilterSelection());
        switch (calendarEvent.getType()) {
            case FILTER_TYPE_CHANGED:
                // A type change rebuilds the filter first, so the selection is applied to the new
                // filter.
                applyFilterType(context);
                updateFilterValue(context);
                break;
            case FILTER_VALUE_CHANGED:
                updateFilterValue(context);
                break;
            case FILTER_REFRESH:
            case CONTENT_LOADED:
            case HOLIDAYS_REFRESHED:
                updateCalendar(context);
                break;
            default:
        }
    }

    private void updateCalendar(CalendarContext context) {
        // A null calendar keeps the panel's previous calendar, but the panel is still updated from
        // the context.
        if (context.getCalendar() != null) {
            filterPanel.setCalendar((Calendar) context.getCalendar());
        }
        filterPanel.update(context);
    }
}
