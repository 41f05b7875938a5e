package feature.volatilitylab.ui;

import feature.date.CalendarPanel;

/**
 * Calendar of the combo's popup. Only the days the date source allows can be picked, and a
 * picked day becomes the source's date.
 */
class HtmlEditor extends CalendarPanel {
    final DateComboBox owner;

    HtmlEditor(DateComboBox owner) {
        this.owner = owner;
    }

    /** Called with year, month (0-based) and day; true enables the day's button. */
    @Override
    protected boolean isDayDisabled(int year, int month, int day) {
        // The base constructor builds the days before owner is set.
        return owner == null || DateComboBox.isDateEnabledOf(owner, year, month, day);
    }

    @Override
    public void onOk() {
        DateComboBox.selectDateOf(owner, getDate());
    }
}
