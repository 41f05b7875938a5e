package feature.date;

import java.util.Calendar;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.selector.SelectorKind;

/**
 * Time-of-day field used inside a {@link DateTimePanel}.
 */
class CalendarEditor extends TimeOfDayField {
    /**
     * @param dtp the panel this field belongs to.
     * @param cal the calendar object to refer to.
     * @param dateFormat the format for the time of day.
     */
    CalendarEditor(DateTimePanel dtp, Calendar cal, String dateFormat,
                   boolean isPending, boolean isSilent, SelectorKind master) {
        super(cal, dateFormat, isPending, isSilent, master);
        this.outer = dtp;
    }

    @Override
    protected void onCleared() {
        // Clearing the time is passed on to the owning panel so it can resync.
        DateTimePanel.syncTime(outer);
    }

    @Override
    public boolean isPending() {
        // The pending state follows the panel, not the flag given to the constructor.
        return outer.isPending();
    }

    @Override
    public Tag getValueTag() {
        return Tags.TIME_OF_DAY;
    }

    final DateTimePanel outer;
}
