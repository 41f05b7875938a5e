package feature.calendars.unified;

/**
 * The context of a calendar without a tile model: it has no date mode, date or filter data, and
 * stands for "nothing shown yet".
 */
final class DefaultCalendarContext extends CalendarContext {

    DefaultCalendarContext() {
        super((DefaultCalendarContext) null);
    }
}
