package veldaren.spinner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractSpinnerModel;

/**
 * Model of a text spinner: it holds the value, turns text into values and back, and offers the
 * choices shown in the spinner's hot list. Subclasses decide the steps.
 */
public abstract class JtsSpinnerModel extends AbstractSpinnerModel {

  private Object value;

  @Override
  public Object getValue() {
    return value;
  }

  /** Sets the value and tells the listeners when it changed. */
  @Override
  public void setValue(Object value) {
    Object old = this.value;
    this.value = value;
    if (old == null ? value != null : !old.equals(value)) {
      fireStateChanged();
    }
  }

  /** Clears the value. */
  public void reset() {
    setValue(null);
  }

  /** Parses the text; strict parsing rejects text a lenient parse would round. */
  public abstract Object parseValue(String text, boolean strict) throws ParseException;

  /** The text shown for the value; empty for no value. */
  public String toDisplayString(Object value) {
    return value == null ? "" : value.toString();
  }

  /** The choices of the hot list around the current value. */
  public List<String> getChoices() {
    return new ArrayList<>();
  }
}
