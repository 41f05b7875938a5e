package veldaren.spinner;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * Spinner of a decimal number: the arrows add or take away the step, and the number is shown
 * without trailing zeros. An empty field means no value.
 */
public class JtsDoubleSpinner extends JtsSpinner {

  private static final long serialVersionUID = 1L;

  public JtsDoubleSpinner() {
    this(1.0);
  }

  public JtsDoubleSpinner(final double step) {
    super(new DoubleModel(step));
  }

  /** The value, or null when the field is empty. */
  public Double getDoubleValue() {
    Object v = getValue();
    return v instanceof Number ? ((Number) v).doubleValue() : null;
  }

  /** Model holding a Double and stepping it by a fixed amount. */
  private static final class DoubleModel extends JtsSpinnerModel {

    private final double step;

    DoubleModel(final double step) {
      this.step = step;
    }

    private double current() {
      Object v = getValue();
      return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    @Override
    public Object getNextValue() {
      return BigDecimal.valueOf(current()).add(BigDecimal.valueOf(step)).doubleValue();
    }

    @Override
    public Object getPreviousValue() {
      return BigDecimal.valueOf(current()).subtract(BigDecimal.valueOf(step)).doubleValue();
    }

    @Override
    public Object parseValue(final String text, final boolean strict) throws ParseException {
      if (text == null || text.trim().isEmpty()) {
        return null;
      }
      String s = text.trim().replace(",", "");
      try {
        double d = Double.parseDouble(s);
        if (Double.isNaN(d) || Double.isInfinite(d)) {
          throw new ParseException(text, 0);
        }
        return d;
      } catch (NumberFormatException e) {
        throw new ParseException(text, 0);
      }
    }

    @Override
    public String toDisplayString(final Object value) {
      if (!(value instanceof Number)) {
        return "";
      }
      return BigDecimal.valueOf(((Number) value).doubleValue()).stripTrailingZeros().toPlainString();
    }
  }
}
