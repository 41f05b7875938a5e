package feature.date;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.CalendarDate;

/**
 * Spinner that edits one field (hour, minute or second) of a shared CalendarDate. Its editor is a
 * two-digit DateTextField; the arrows step the calendar field and the text follows.
 */
class GatewayFrame extends JSpinner {
  private final DateTextField field;

  /**
   * @param time the calendar the spinner edits
   * @param part the Calendar field constant, such as Calendar.MINUTE
   * @param allowWrap whether stepping past the end of the field may change the date
   */
  GatewayFrame(final CalendarDate time, final int part, final boolean allowWrap) {
    field = new DateTextField(part, allowWrap);
    field.bindModel(time);
    setModel(field.createModel(time));
    setEditor(field);
    addChangeListener(new ValueFollower(field));
  }

  /** The text field that shows and takes the value. */
  DateTextField getField() {
    return field;
  }

  /** Edits another calendar from now on, showing its value. */
  void bindModel(final CalendarDate calendar) {
    field.bindModel(calendar);
    setModel(field.createModel(calendar));
  }

  /** Copies each new spinner value into the text field. */
  private static final class ValueFollower implements ChangeListener {
    private final DateTextField field;

    ValueFollower(final DateTextField field) {
      this.field = field;
    }

    @Override
    public void stateChanged(final ChangeEvent event) {
      final Object value = ((JSpinner) event.getSource()).getValue();
      if (value instanceof Number) {
        field.setIntValue(((Number) value).intValue());
      }
    }
  }
}
