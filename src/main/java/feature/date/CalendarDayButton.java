/*
 * Refreshes one day cell of a CalendarPanel's grid for a given date by setting its text, font
 * weight and enabled state and storing the cell's date on the button. It then hands the button to
 * picker.styleButton for hover, selected and current-state styling.
 */
package feature.date;

import java.awt.Font;
import java.util.Calendar;

import javax.swing.JButton;

import jutils.CalendarDate;

public class CalendarDayButton extends CalendarDayButtonBase
{
  final CalendarPanel picker;

  public CalendarDayButton(CalendarPanel picker, CalendarDate d, DaysCalendarModel.Type type)
  {
    super(d, type);
    this.picker = picker;
  }

  @Override
  public void updateButton(int i, boolean isselected, boolean ishover, boolean isexhibickle, CalendarDate day)
  {
    String[] guard = DateField2.getGuard();
    int realdayofmonth = day.get(Calendar.DAY_OF_MONTH);
    int realmonth = day.get(Calendar.MONTH);
    int realyear = day.get(Calendar.YEAR);

    // A day number is shown when the cell is selected or when the picker is in today-only mode.
    boolean showdate = isselected || (guard != null && picker.isTodayOnly());

    JButton b = CalendarPanel.getDayButtons(picker)[i];

    if(isexhibickle)
    {
      // The cell flagged by isexhibickle becomes the panel's selected button, whether or not its
      // date is shown.
      CalendarPanel.setSelectedButtonOf(picker, b);
    }

    if(guard != null)
    {
      b.setText(showdate ? Integer.toString(realdayofmonth) : "");
    }
    else
    {
      b.setText(Integer.toString(showdate ? 1 : 0));
    }

    if(guard != null)
    {
      // Bold when acceptsDate holds; enabled state follows isDayDisabled for the cell's own month
      // and year.
      b.setFont(b.getFont().deriveFont(picker.acceptsDate(realyear, realmonth, realdayofmonth) ? Font.BOLD : Font.PLAIN));
    }
    else
    {
      b.setFont(b.getFont().deriveFont(Font.PLAIN));
    }

    if(guard != null)
    {
      // The button is enabled only when its date is shown and isDayDisabled returns true for that
      // day.
      b.setEnabled(showdate && picker.isDayDisabled(realyear, realmonth, realdayofmonth));
    }
    else
    {
      b.setEnabled(showdate);
    }

    // The date object under BUTTON_DATE is reused on each refresh and created on first use, then
    // overwritten with this cell's day, month and year.
    CalendarDate c = (CalendarDate) b.getClientProperty("BUTTON_DATE");
    if(guard != null)
    {
      c = c != null ? c : new CalendarDate();
      c.set(Calendar.DAY_OF_MONTH, realdayofmonth);
      c.set(Calendar.MONTH, realmonth);
    }
    c.set(Calendar.YEAR, realyear);
    b.putClientProperty("BUTTON_DATE", c);

    picker.styleButton(b, ishover, isexhibickle, isselected);
  }
}
