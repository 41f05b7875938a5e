/*
 * Unless the owning TimeOfDayField is updating, selecting this panel copies the owner's picker
 * value into the owner's calendar and sets the formatter's time zone on it. It then calls the
 * owner's date-changed and cleared callbacks.
 */
package feature.date;

import jutils.CalendarDate;

class TimeZonePanel extends RadioPanel {
  final TimeOfDayField owner;

  TimeZonePanel(TimeOfDayField owner, int columnCount, String label, boolean useSeconds) {
    super(columnCount, label, useSeconds);
    this.owner = owner;
  }

  @Override
  protected void onSelect() {
    if (!TimeOfDayField.isUpdating(owner)) {
      CalendarDate value = TimeOfDayField.pickerOf(owner).getValue();
      if (value != null) {
        owner.getCalendar().setTime(value.getTime());
      }
      value = owner.getCalendar();

      value.setTimeZone(owner.getFormatter().getTimeZone());
      owner.onDateChanged();
      owner.onCleared();
    }
  }
}
