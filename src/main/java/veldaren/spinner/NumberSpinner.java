package veldaren.spinner;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * A spinner of numbers whose model is installed after it is made: until then it steps over the
 * prices of the default contract. The value can be read as a double or as the text typed.
 */
public class NumberSpinner extends JtsSpinner {

  public NumberSpinner() {
    super(new ComponentSpinnerBase(Contract2.DEFAULT, null));
  }

  /** Replaces the model and shows its value. */
  public void installModel(final JtsSpinnerModel model) {
    if (model == null) {
      return;
    }
    setModel(model);
    forceUpdate(true);
  }

  /** The value as a double; Double.MAX_VALUE when the spinner holds no number. */
  public double getDoubleValue() {
    final Object value = getValue();
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    final String text = getTextValue();
    if (text.isEmpty()) {
      return Double.MAX_VALUE;
    }
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return Double.MAX_VALUE;
    }
  }

  /** The text in the editor, without surrounding blanks. */
  public String getTextValue() {
    final String text = getText();
    return StringUtils.isEmpty(text) ? "" : text.trim();
  }
}
