package feature.calendars.unified;

import feature.calendars.content.CalendarType;
import feature.calendars.unified.UnifiedCalendarContent.UnifiedCalendarType;
import feature.calendars.unified.filters.CalendarFilterData;

import trader.common.tag.Tags;

/**
 * Opens the calendar on one kind of event: economic events on the economic calendar, the
 * corporate kinds (events, dividends, IPOs) on the corporate calendar. A portfolio action also
 * limits the calendar to the contracts of the portfolio.
 */
public class ShowCalendarItemAction extends ShowUnifiedCalendarAction {
    /** Filter that limits the calendar to portfolio contracts. */
    static final String PORTFOLIO_FILTER = CalendarEventUtils.PORTFOLIO;

    private final CalendarType calendarType;
    private final boolean portfolio;

    public ShowCalendarItemAction(Tags tag, CalendarType calendarType) {
        this(tag, calendarType, false);
    }

    public ShowCalendarItemAction(Tags tag, CalendarType calendarType, boolean portfolio) {
        super(tag);
        this.calendarType = calendarType;
        this.portfolio = portfolio;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    /** Whether the calendar opens limited to the portfolio's contracts. */
    public boolean isPortfolio() {
        return portfolio;
    }

    /** The calendar a kind of event is shown on. */
    static UnifiedCalendarType toUnifiedType(CalendarType type) {
        return type == CalendarType.ECONOMIC_EVENTS ? UnifiedCalendarType.ECONOMIC_EVENTS : UnifiedCalendarType.EARNINGS;
    }

    @Override
    protected UnifiedCalendarContent createContent() {
        UnifiedCalendarContent content = super.createContent();
        content.setCalendarType(toUnifiedType(calendarType));
        if (portfolio) {
            CalendarFilterData filters = content.getFilterSelection();
            if (filters == null) {
                filters = new CalendarFilterData();
                content.setFilterSelection(filters);
            }
            filters.setValue(PORTFOLIO_FILTER, Boolean.TRUE.toString());
        }
        return content;
    }
}
