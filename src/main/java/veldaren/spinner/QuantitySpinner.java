package veldaren.spinner;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JPanel;

import jclient.Order;

import talnozo.MarketRules;

import veldaren.JTSCombo;

import jutils.Quantity;

/**
 * A field of an order quantity: a combo field with a hot list of sizes over a quantity model.
 * Typed text is taken into the model when the user presses Enter or leaves the field; text that
 * is no quantity is put back. A numeric field takes digits only: separators typed into the text
 * are dropped before it is parsed.
 */
public class QuantitySpinner extends JPanel {

  private static final long serialVersionUID = 1L;

  private final boolean numeric;
  private QuantitySpinnerModel model;
  private final java.util.List<javax.swing.event.ChangeListener> valueListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  /** Shows each new value of the model and tells the value listeners. */
  private final javax.swing.event.ChangeListener modelListener = e -> {
    onValueChanged();
    fireValueChanged();
  };
  private final JTSCombo<String> editor = new JTSCombo<>();

  public QuantitySpinner(final boolean numeric) {
    super(new BorderLayout());
    this.numeric = numeric;
    this.model = new QuantitySpinnerModel(MarketRules.DEFAULT, (int) QuantitySpinnerModel.DEFAULT_STEP.longValue());
    editor.setColumns(8);
    add(editor, BorderLayout.CENTER);
    model.addChangeListener(modelListener);
    editor.addActionListener(e -> takeText());
    editor.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(final FocusEvent e) {
        takeText();
      }
    });
    onValueChanged();
  }

  /** Tells the listener whenever the quantity changes. */
  public void addValueListener(final javax.swing.event.ChangeListener listener) {
    if (listener != null && !valueListeners.contains(listener)) {
      valueListeners.add(listener);
    }
  }

  public void removeValueListener(final javax.swing.event.ChangeListener listener) {
    valueListeners.remove(listener);
  }

  /** Takes the model, e.g. one with the steps and hot list of a contract, in place of the current one. */
  public void installModel(final QuantitySpinnerModel newModel) {
    if (newModel == null || newModel == model) {
      return;
    }
    model.removeChangeListener(modelListener);
    model = newModel;
    model.addChangeListener(modelListener);
    onValueChanged();
    fireValueChanged();
  }

  /** Takes the model whose steps the field follows, e.g. those of a contract; see installModel. */
  public void setStepModel(final QuantitySpinnerModel stepModel) {
    installModel(stepModel);
  }

  /** A compact field is narrower, for rows with several fields. */
  public void setCompact(final boolean compact) {
    editor.setColumns(compact ? 5 : 8);
    revalidate();
  }

  /** The text of the editor, as typed. */
  public String getText() {
    final String text = editor.getText();
    return text == null ? "" : text;
  }

  private void fireValueChanged() {
    final javax.swing.event.ChangeEvent event = new javax.swing.event.ChangeEvent(this);
    for (final javax.swing.event.ChangeListener listener : valueListeners) {
      listener.stateChanged(event);
    }
  }

  /** True when the field takes digits only. */
  public boolean isNumeric() {
    return numeric;
  }

  /** The combo field the quantity is typed into. */
  public JTSCombo<String> getEditor() {
    return editor;
  }

  public QuantitySpinnerModel getModel() {
    return model;
  }

  public Object getValue() {
    return model.getValue();
  }

  public void setValue(final Object value) {
    model.setValue(value);
  }

  /** The quantity as a whole number; Integer.MAX_VALUE while there is none. */
  public int getIntValue() {
    final Object value = getValue();
    if (value instanceof Quantity && ((Quantity) value).isValid()) {
      return ((Quantity) value).intValue();
    }
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    return Integer.MAX_VALUE;
  }

  /** The quantity as a decimal; unset while there is none. */
  public jutils.Decimal getDecimal() {
    final Object value = getValue();
    if (value instanceof Quantity) {
      return new jutils.Decimal(((Quantity) value).isValid() ? ((Quantity) value).toBigDecimal() : null);
    }
    if (value instanceof Number) {
      return new jutils.Decimal(value.toString());
    }
    return new jutils.Decimal((java.math.BigDecimal) null);
  }

  /** The text of the editor, as typed; see getText. */
  public String getTextValue() {
    return getText();
  }

  /** The text typed into the field, checked against the model. */
  public Input getInput() {
    return new Input(getText());
  }

  /** Text typed into a quantity field. */
  public final class Input {
    private final String text;

    Input(final String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }

    /** True when the text is empty or a quantity the model takes. */
    public boolean isValid() {
      final String digits = numeric ? text.replaceAll("[,'\\s]", "") : text;
      if (digits.trim().isEmpty()) {
        return true;
      }
      try {
        return model.parseValue(digits.trim(), true) != null;
      } catch (final ParseException e) {
        return false;
      }
    }
  }

  /** The order the quantity is for; null where the field edits no order. */
  public Order getOrder() {
    return editor.order();
  }

  /** Shows the model's value and its hot list; subclasses act on the new value after this. */
  protected void onValueChanged() {
    final Object value = model.getValue();
    editor.setText(value == null ? "" : model.toDisplayString(value));
  }

  /** Name under which the field is logged. */
  protected String getSpinnerName() {
    return getClass().getSimpleName();
  }

  private void takeText() {
    final String text = editor.getText();
    final String digits = numeric && text != null ? text.replaceAll("[,'\\s]", "") : text;
    try {
      final Object value = digits == null || digits.isEmpty() ? null : model.parseValue(digits, true);
      if (value == null ? model.getValue() != null : !value.equals(model.getValue())) {
        setValue(value);
        return;
      }
    } catch (final ParseException e) {
      // The text is no quantity: the value shown before is put back below.
    }
    onValueChanged();
  }
}
