package feature.volatilitylab.ui;

import javax.swing.event.ChangeListener;

import jutils.CalendarDate;

/**
 * Date source of a {@link DateComboBox}: a {@link DateRangeModel} read under the names the combo
 * uses.
 */
abstract class DateComboModel extends DateRangeModel {

    /** The chosen date, or null when none is chosen. */
    CalendarDate getValue() {
        return getDate();
    }

    /** Chooses a date and tells the listeners. */
    void setValue(CalendarDate date) {
        setDate(date);
        fireChanged(this);
    }

    /** True when the given day may be picked. */
    boolean isAvailable(CalendarDate date) {
        return isSelectable(date);
    }

    void addListener(ChangeListener listener) {
        addChangeListener(listener);
    }
}
