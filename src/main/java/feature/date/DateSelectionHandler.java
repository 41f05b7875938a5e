/*
 * Hour, minute and second editors all edit one shared CalendarDate. The seconds editor is always
 * created but is only placed in the layout when columnCount is 2. Each placed editor's field gets
 * key, focus and change listeners that call back into this panel, which stores typed numbers
 * through setField and moves focus between editors through focusField. The notifyChanged and
 * notifyFocusChanged hooks are empty here for subclasses to override.
 */
package feature.date;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.CalendarDate;

import trader.common.ComponentUtils;

public class DateSelectionHandler extends JPanel {
  private CalendarDate time;

  private final GatewayFrame hourEditor;
  private final GatewayFrame minuteEditor;
  private final GatewayFrame secondEditor;

  public CalendarDate getTime() {
    return time;
  }

  public DateSelectionHandler(final int columnCount) {
    this(columnCount, false);
  }

  /**
   * @param columnCount 2 to also show the seconds editor.
   */
  public DateSelectionHandler(final int columnCount, final boolean isEnabled) {
    time = new CalendarDate();
    setLayout(new BorderLayout());

    final JPanel topPanel = new JPanel(new BorderLayout());
    // All three editors are built on the same time instance, so an edit through any of them
    // changes that one date.
    hourEditor = new GatewayFrame(time, Calendar.HOUR_OF_DAY, isEnabled);
    minuteEditor = new GatewayFrame(time, Calendar.MINUTE, isEnabled);
    secondEditor = new GatewayFrame(time, Calendar.SECOND, isEnabled);

    topPanel.add(hourEditor, BorderLayout.CENTER);
    wireEditor(hourEditor);

    final JPanel bottomPanel = ComponentUtils.createBoxPanel(BoxLayout.X_AXIS);
    bottomPanel.add(new JLabel(":"));
    bottomPanel.add(minuteEditor);
    wireEditor(minuteEditor);

    // Unless there are 2 columns, the seconds editor exists without a parent and gets no
    // listeners; focusField and setFieldValue check getParent before focusing it.
    if (columnCount == 2) {
      bottomPanel.add(new JLabel(":"));
      bottomPanel.add(secondEditor);
      wireEditor(secondEditor);
    }
    bottomPanel.add(Box.createHorizontalStrut(2));
    add(topPanel, BorderLayout.CENTER);
    add(bottomPanel, BorderLayout.EAST);
    setOpaque(false);
  }

  private void wireEditor(final GatewayFrame gatewayFrame) {
    wireField(gatewayFrame.getField());
    gatewayFrame.addChangeListener(new TimeChangeListener(this));
  }

  private void wireField(final DateTextField datePart) {
    datePart.addKeyListener(new CaretArrowKeyAdapter(this, datePart));
    datePart.addFocusListener(new FocusCommitAdapter(this, datePart));
  }

  public void setField(final int calendarField, final int value) {
    // Comparing millis before and after skips notification for a no-op set. For example, setting
    // MINUTE to 30 when it is already 30 leaves the millis equal, so notifyChanged is not called.
    final long oldValue = time.getTimeInMillis();
    time.set(calendarField, value);
    if (oldValue != time.getTimeInMillis()) {
      notifyChanged();
    }
  }

  protected void notifyChanged() {
  }

  protected void notifyFocusChanged() {
  }

  /**
   * The new calendar replaces the shared time, and each editor is rebound so its field shows the
   * new values.
   */
  public void setTime(final CalendarDate calendar) {
    this.time = calendar;

    hourEditor.bindModel(calendar);
    minuteEditor.bindModel(calendar);
    if (secondEditor != null) {
      secondEditor.bindModel(calendar);
    }
  }

  /**
   * Forward from hour goes to minute at position 0, and forward from minute goes to seconds only
   * if they are placed. Backward from minute goes to hour at 2, and backward from second goes to
   * minute at 2. Forward from second and backward from hour do nothing.
   */
  public void focusField(final int calendarField, final boolean beginning) {
    if (calendarField == Calendar.HOUR_OF_DAY) {
      if (!beginning) {
        return;
      }
      focusEditor(minuteEditor, 0);
      return;
    }

    if (calendarField == Calendar.MINUTE) {
      if (beginning) {
        if (secondEditor.getParent() == null) {
          return;
        }
        focusEditor(secondEditor, 0);
        return;
      }
      focusEditor(hourEditor, 2);
      return;
    }

    if (calendarField != Calendar.SECOND) {
      return;
    }

    if (!beginning) {
      focusEditor(minuteEditor, 2);
    }
  }

  /** Stores a value typed into the editor of the calendar field; text that is not a number is ignored. */
  public void commit(final Object value, final int calendarField) {
    if (value instanceof Number) {
      setField(calendarField, ((Number) value).intValue());
    }
  }

  /** Moves focus from the editor of the calendar field to the next (forward) or previous one. */
  public void navigateTo(final int calendarField, final boolean forward) {
    focusField(calendarField, forward);
  }

  private static void focusEditor(final GatewayFrame gatewayFrame, final int selectPosition) {
    requestFocusAt(gatewayFrame.getField(), selectPosition);
  }

  private static void requestFocusAt(final DateTextField field,
                                     final int selectPosition) {
    // Focus is requested now, and the selection position is applied by FocusRequest on a later
    // event-queue turn, after the focus change has been processed.
    field.requestFocus();
    SwingUtilities.invokeLater(new FocusRequest(field, selectPosition));
  }

  void focusLeftPanel() {
    // Each check returns while any editor field still holds focus, so the hook fires only once
    // focus has left all of them.
    if (hourEditor.getField().hasFocus()) {
      return;
    }

    if (minuteEditor.getField().hasFocus()) {
      return;
    }

    if (secondEditor != null) {
      if (secondEditor.getField().hasFocus()) {
        return;
      }
    }

    notifyFocusChanged();
  }

  /**
   * The time is not changed here: this focuses the editor for the calendar field and passes
   * calendarValue as the selection position.
   */
  public void setFieldValue(final int calendarField, final int calendarValue) {
    if (calendarField == Calendar.HOUR_OF_DAY) {
      focusEditor(hourEditor, calendarValue);
      return;
    }

    if (calendarField == Calendar.MINUTE) {
      focusEditor(minuteEditor, calendarValue);
      return;
    }

    if (calendarField == Calendar.SECOND) {
      if (secondEditor.getParent() == null) {
        return;
      }

      focusEditor(secondEditor, calendarValue);
    }
  }

}
