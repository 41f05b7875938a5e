package feature.date;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.util.Calendar;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;

import veldaren.NumericTextField;

import jutils.CalendarDate;

import twslaunch.iserver.ServerDefaults;

/** Defines the base numeric field, which serves as each input of the date input. */
class DateTextField extends NumericTextField {
  /**
   * Light red background used when the text is not a number in the part's range.
   */
  private static final Color invalidColor = new Color(255, 200, 200);

  /**
   * A Calendar field constant such as Calendar.MINUTE, used to index CalendarDate.
   */
  private final int part;
  private final Color    defaultBackground;
  private       boolean  allowWrap;

  public int getPart() {
    return part;
  }

  /** The calendar field this part edits; same as getPart(). */
  public int getDay() {
    return part;
  }

  /** Same as getPart(), under the name the focus listener uses. */
  public int getIndex() {
    return part;
  }

  DateTextField(final int part, final boolean allowWrap) {
    // Bounds come from the calendar limits of this part, with at most two digits.
    super(minValue(part), maxValue(part), 2);
    this.part = part;
    this.allowWrap = allowWrap;

    setHorizontalAlignment(SwingConstants.RIGHT);

    final HashDigitsFormat digitsFormat = new HashDigitsFormat();
    // Pads to two digits, so 5 shows as "05".
    digitsFormat.setMinimumIntegerDigits(2);
    setFormatterFactory(new DefaultFormatterFactory(new BlankAsZeroFormatter(digitsFormat)));

    addValueListener(new PartEditorListener(this));

    getDocument().addUndoableEditListener(new NumericFieldUndoListener(this));

    // Read after all setup, so updateBackground can restore this colour later.
    this.defaultBackground = getBackground();
  }

  @Override
  protected void processFocusEvent(final FocusEvent event) {
    super.processFocusEvent(event);

    // Temporary focus changes, such as switching windows, leave the background as it is.
    if (event.isTemporary()) {
      return;
    }

    final int id = event.getID();
    switch (id) {
      case FocusEvent.FOCUS_GAINED:
        // Deferred so the check runs after pending events on the event thread; losing focus does
        // nothing here.
        SwingUtilities.invokeLater(new BackgroundUpdater(this));
    }
  }

  public void bindModel(final CalendarDate value) {
    setIntValue(value.get(part));
  }

  private void updateBackground() {
    // Empty or non-numeric text falls through to the invalid colour, like an out-of-range number.
    final String s = getText();
    try {
      final int value = Integer.parseInt(s);
      if ((value >= minValue(part)) && (value <= maxValue(part))) {
        setBackground(defaultBackground);
        return;
      }
    } catch (final NumberFormatException ignored) {
    }

    setBackground(invalidColor);
  }

  public SpinnerNumberModel createModel(final CalendarDate value) {
    return new DateSpinnerModel(this,
                                getIntValue(),
                                getMinimumValue(),
                                getMaximumValue(),
                                1,
                                value);
  }

  /** Recolours the field for its current text; the listeners below call this. */
  static void refreshBackground(final DateTextField field) {
    field.updateBackground();
  }

  static int partOf(final DateTextField field) {
    return field.part;
  }

  /** The calendar field the spinner steps. */
  static int fieldOf(final DateTextField field) {
    return field.part;
  }

  /** Whether a step may roll over into another date. */
  static boolean allowsDateChange(final DateTextField field) {
    return field.allowWrap;
  }

  /** The smallest and largest values the calendar field allows, for listeners that check typed text. */
  static int minOf(final int part) {
    return minValue(part);
  }

  static int maxOf(final int part) {
    return maxValue(part);
  }

  private static int minValue(final int part) {
    // Each call creates a fresh CalendarDate in the server default zone to read the limits.
    return CalendarDate.create(ServerDefaults.ZONE).getMinimum(part);
  }

  private static int maxValue(final int part) {
    return CalendarDate.create(ServerDefaults.ZONE).getMaximum(part);
  }

  @Override
  public String toString() {
    return "TimePartEditor[" + partName() + ']';
  }

  public String partName() {
    if (part == Calendar.HOUR_OF_DAY) {
      return "hour";
    }
    if (part == Calendar.MINUTE) {
      return "minute";
    }
    if (part == Calendar.SECOND) {
      return "second";
    } else {
      // Any part other than hour, minute or second is named "unknown".
      return "unknown";
    }
  }

}
