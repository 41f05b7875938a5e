package feature.date;

import jutils.CalendarDate;

/**
 * The time picker of a time field: a time picked is copied into the field's date; clearing the
 * picker shows the field's default text.
 */
class ClosePriceExplanationColumn extends TimePicker {
    private static final long serialVersionUID = 1L;

    private final TimeOfDayField owner;
    private final String defaultValue;

    ClosePriceExplanationColumn(TimeOfDayField owner, int calendarType, String defaultValue, boolean includeClearButton) {
        super(calendarType, includeClearButton);
        this.owner = owner;
        this.defaultValue = defaultValue;
    }

    /** The text the field shows while the picker is cleared; null for none. */
    String getDefaultValue() {
        return defaultValue;
    }

    @Override
    protected void onPicked(CalendarDate date) {
        super.onPicked(date);
        if (!TimeOfDayField.isUpdating(owner)) {
            owner.refreshFromDate();
        }
    }
}
