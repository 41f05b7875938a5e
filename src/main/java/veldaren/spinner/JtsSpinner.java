package veldaren.spinner;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import jclient.Order;
import jutils.JtsDocument;
import veldaren.JTSCombo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Spinner over a JtsSpinnerModel with a typed text editor: the text is parsed into the model when
 * editing ends, the model's value is written back as text, and the editor's hot list offers the
 * model's choices.
 */
public class JtsSpinner extends JSpinner {
  private static final Logger LOG = LogManager.getLogger(JtsSpinner.class);

  /** Set while the spinner writes its own text, so the text is not parsed back. */
  private boolean updating;
  private Color fieldBackground;

  public JtsSpinner(final JtsSpinnerModel model) {
    super(model);
    final JtsDocument document = createDocument();
    final JTextComponent field = getTextField();
    if (document != null && field != null) {
      field.setDocument(document);
    }
    addChangeListener(new ValueListener(this));
    if (field != null) {
      field.addFocusListener(new EditEndListener(this));
    }
    writeText();
  }

  public JtsSpinnerModel getJtsModel() {
    return getModel() instanceof JtsSpinnerModel ? (JtsSpinnerModel) getModel() : null;
  }

  @Override
  protected JComponent createEditor(final SpinnerModel model) {
    return new JtsSpinnerEditor(this);
  }

  /** The document of the editor; a plain one unless a subclass restricts the input. */
  protected JtsDocument createDocument() {
    return new JtsDocument();
  }

  /** Name under which the spinner's settings and logs are kept. */
  protected String getSpinnerId() {
    return getClass().getSimpleName();
  }

  /** The text field of the editor, whichever editor a subclass installs. */
  public JTextComponent getTextField() {
    final JComponent editor = getEditor();
    if (editor instanceof JTextComponent) {
      return (JTextComponent) editor;
    }
    if (editor instanceof DefaultEditor) {
      return ((DefaultEditor) editor).getTextField();
    }
    return null;
  }

  public Document getDocument() {
    final JTextComponent field = getTextField();
    return field != null ? field.getDocument() : null;
  }

  public String getEditorText() {
    final JTextComponent field = getTextField();
    return field != null ? field.getText() : "";
  }

  public String getText() {
    return getEditorText();
  }

  /** Puts the text in the editor without committing it. */
  public void setText(final String text) {
    final JTextComponent field = getTextField();
    if (field == null) {
      return;
    }
    updating = true;
    try {
      field.setText(text);
    } finally {
      updating = false;
    }
  }

  /** Puts the text in the editor and commits it to the model. */
  public void setValueText(final String text) {
    setText(text);
    commitText(true);
  }

  /** The order of the editor, when the editor is a combo bound to one. */
  public Order getOrder() {
    final JComponent editor = getEditor();
    return editor instanceof JTSCombo ? ((JTSCombo<?>) editor).order() : null;
  }

  /** The model's value for the text; the text itself when it does not parse. */
  public Object parseText(final String text, final boolean strict) {
    final JtsSpinnerModel model = getJtsModel();
    if (model == null) {
      return text;
    }
    try {
      return model.parseValue(text, strict);
    } catch (ParseException e) {
      return text;
    }
  }

  /** Parses the editor's text into the model; blank text clears it, text that does not parse is put back. */
  public void commitText(final boolean strict) {
    final String text = readText();
    final Object value = parseText(text, strict);
    if (value == null && text.trim().isEmpty()) {
      resetValue();
    } else if (value != null && !(value instanceof String)) {
      getModel().setValue(value);
    } else if (strict) {
      LOG.debug("{}: cannot parse '{}'", getSpinnerId(), text);
      writeText();
    }
  }

  @Override
  public void commitEdit() {
    commitText(true);
  }

  private String readText() {
    final Document doc = getDocument();
    if (doc == null) {
      return "";
    }
    try {
      return doc.getText(0, doc.getLength());
    } catch (BadLocationException e) {
      return "";
    }
  }

  /** Ends the edit: commits the text and, if asked, moves the focus on. */
  public void finishEdit(final boolean transferFocus) {
    commitText(true);
    if (transferFocus) {
      final JTextComponent field = getTextField();
      if (field != null) {
        field.transferFocus();
      }
    }
  }

  /** Writes the model's value as text and refreshes the hot list. */
  protected void onValueChanged() {
    writeText();
    final JtsSpinnerModel model = getJtsModel();
    if (model != null) {
      updateHotList(model.getChoices(), getEditorText());
    }
  }

  /** Runs the value-change work; with force even when the text already shows the value. */
  protected void forceUpdate(final boolean force) {
    if (force) {
      writeText();
    }
    onValueChanged();
  }

  /** Sets the value back to one known to be valid. */
  public void revertTo(final Object value) {
    getModel().setValue(value);
    writeText();
  }

  /** Clears the value and the text. */
  public void resetValue() {
    final JtsSpinnerModel model = getJtsModel();
    if (model != null) {
      model.reset();
    }
    setText("");
  }

  /** Offers the values in the editor's hot list, the latest one selected. */
  public void updateHotList(final List<String> values, final String latestValue) {
    final JComponent editor = getEditor();
    if (editor instanceof JTSCombo) {
      ((JTSCombo<?>) editor).setChoices(values, latestValue);
    }
  }

  private void writeText() {
    if (updating) {
      return;
    }
    final JtsSpinnerModel model = getJtsModel();
    final Object value = getValue();
    setText(value == null ? "" : model != null ? model.toDisplayString(value) : value.toString());
  }

  public Color getFieldBackground() {
    final JTextComponent field = getTextField();
    return fieldBackground != null ? fieldBackground : field != null ? field.getBackground() : getBackground();
  }

  /** Colours the text field, e.g. to mark a value that fails validation; null restores it. */
  public void setFieldBackground(final Color color) {
    fieldBackground = color;
    final JTextComponent field = getTextField();
    if (field != null) {
      field.setBackground(color);
    }
  }

  /** Runs the value-change work for changes the model fires through the spinner. */
  private static final class ValueListener implements ChangeListener {
    private final JtsSpinner spinner;

    ValueListener(final JtsSpinner spinner) {
      this.spinner = spinner;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
      if (e.getSource() == spinner) {
        spinner.onValueChanged();
      }
    }
  }

  /** Commits the text when the editor loses the focus. */
  private static final class EditEndListener extends FocusAdapter {
    private final JtsSpinner spinner;

    EditEndListener(final JtsSpinner spinner) {
      this.spinner = spinner;
    }

    @Override
    public void focusLost(final FocusEvent e) {
      if (!e.isTemporary()) {
        spinner.finishEdit(false);
      }
    }
  }
}
