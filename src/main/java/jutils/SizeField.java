package jutils;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field for a whole-number size: takes digits only, shows the size with grouping.
 */
public class SizeField extends JTextField {
  private static final long serialVersionUID = 1L;

  private final NumberFormat format = NumberFormat.getIntegerInstance();

  public SizeField(int columns) {
    super(columns);
    JtsDocument doc = new JtsDocument();
    doc.setDecimalAllowed(false);
    setDocument(doc);
    setHorizontalAlignment(RIGHT);
  }

  /** The format the size is shown and read with. */
  public NumberFormat format() {
    return format;
  }

  /** The text without grouping separators. */
  public String getNativeText() {
    return getText().replace(",", "").trim();
  }

  /** The field's own document, which limits what can be typed. */
  public JtsDocument getFormattedDocument() {
    return (JtsDocument) getDocument();
  }

  /** The size, or Integer.MAX_VALUE when the field has none. */
  public int getInt() {
    return StringUtils.parseInt(getText());
  }

  /** The size typed; text that is not a whole number throws. An empty field gives Integer.MAX_VALUE. */
  public int getValue() throws ParseException {
    String text = getNativeText();
    if (text.isEmpty()) {
      return Integer.MAX_VALUE;
    }
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      throw new ParseException(getText(), 0);
    }
  }

  /** The size, or null when the field has none. */
  public Number getNumberValue() {
    int v = getInt();
    return StringUtils.isValid(v) ? Integer.valueOf(v) : null;
  }

  /** Shows the size; an unset or null size empties the field. */
  public void setValue(Object value) {
    if (value instanceof Number && StringUtils.isValid(value)) {
      setText(format.format(((Number) value).longValue()));
    } else {
      setText(value == null || value instanceof Number ? "" : value.toString());
    }
  }
}
