package feature.date;

import java.util.function.Consumer;

import jutils.CalendarDate;

/**
 * Takes the date picked in the trading hours calendar of a time field into the field.
 */
class DestinationTreeModel implements Consumer<CalendarDate> {
    private final TimeOfDayField owner;

    DestinationTreeModel(TimeOfDayField owner) {
        this.owner = owner;
    }

    @Override
    public void accept(CalendarDate date) {
        if (date != null) {
            owner.setDate(date);
        }
    }
}
