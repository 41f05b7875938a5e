/*
 * Moves the panel's date back one month, then notifies the panel of the date change and of the
 * selection change, in that order.
 */
package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class PreviousMonthListener implements ActionListener
{
  final CalendarPanel panel;

  PreviousMonthListener(CalendarPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.getDate().add(Calendar.MONTH, -1);
    panel.onDateChanged();
    panel.onSelectionChanged();
  }
}
