/*
 * Applies the month chosen in the panel's month combo box to the panel's date, first shrinking the
 * day of month when the new month is shorter.
 */
package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import jutils.CalendarDate;

class MonthComboListener implements ActionListener
{
  final CalendarPanel panel;

  MonthComboListener(CalendarPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    CalendarDate d;
    int maxdays;

    int day = panel.getDate().get(Calendar.DAY_OF_MONTH);
    String[] guard = DateField2.getGuard();
    d = panel.getDate().copy();
    // The copy is moved to day 1 before the month changes, so measuring the target month's length
    // does not depend on the current day.
    d.set(Calendar.DAY_OF_MONTH, 1);
    d.set(Calendar.MONTH, CalendarPanel.getMonthBox(panel).getSelectedIndex());
    maxdays = d.getActualMaximum(Calendar.DAY_OF_MONTH);

    if(guard != null)
    {
      if(maxdays < day)
      {
        // The day is clamped before the month is set; for example, day 31 moving into a 30-day
        // month becomes day 30.
        panel.getDate().set(Calendar.DAY_OF_MONTH, maxdays);
      }
      panel.getDate().set(Calendar.MONTH, CalendarPanel.getMonthBox(panel).getSelectedIndex());
      panel.onDateChanged();
    }
  }
}
