package feature.date;

import javax.swing.SpinnerNumberModel;

import jutils.CalendarDate;

class DateSpinnerModel extends SpinnerNumberModel {
    final CalendarDate calendar;
    final DateTextField owner;

    DateSpinnerModel(final DateTextField owner, final int value, final int minimum, final int maximum,
                     final int stepSize, final CalendarDate calendar) {
        // The superclass constructor does not call back into this class, so the fields can be
        // assigned after it.
        super(value, minimum, maximum, stepSize);
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public Object getNextValue() {
        return this.stepValue(1, this.calendar);
    }

    @Override
    public Object getPreviousValue() {
        return this.stepValue(-1, this.calendar);
    }

    // Moves the owner's calendar field by delta; a step that changes the date is undone unless the owner allows it
    private Object stepValue(final int delta, final CalendarDate calendar) {
        // Stamp of the date before the step; its first eight characters are read back as year,
        // 1-based month and day when the date must be restored.
        final String max = calendar.dateStamp();
        final String[] guard = DateField2.getGuard();
        // This moves the shared calendar itself, so merely asking for the next or previous value
        // changes it.
        calendar.add(DateTextField.fieldOf(this.owner), delta);
        int get = DateTextField.allowsDateChange(this.owner) ? 1 : 0;
        if (guard != null) {
            if (get == 0) {
                get = max.equals(calendar.dateStamp()) ? 1 : 0;
                if (guard != null) {
                    if (get == 0) {
                        calendar.set(Integer.parseInt(max.substring(0, 4)),
                                Integer.parseInt(max.substring(4, 6)) - 1, Integer
                                .parseInt(max.substring(6, 8)));
                        // The returned time is discarded; the call is made only for its effect on
                        // the calendar.
                        calendar.getTimeInMillis();
                    }
                    get = calendar.get(DateTextField.fieldOf(this.owner));
                }
            } else {
                get = calendar.get(DateTextField.fieldOf(this.owner));
            }
        }
        return new Integer(get);
    }
}
