/*
 * Swing spinner for decimal quantities whose text editor uses a JtsDocument supplied by the
 * subclass through createDocument. A pluggable ValueSource formats, parses, describes and picks
 * the step for values, and the model holds the current Quantity. Each change of the spinner's own
 * value calls refreshValue, which sets the model's step for that value and passes a description
 * and the formatted text to onCommit. Typed text goes through commitText: it is parsed, set on the
 * model only when it parses to a Quantity, and reported to onCommit in every case. A value source
 * must be set before any value change, because refreshValue and parseText call it without a null
 * check.
 */
package veldaren.spinner;

import feature.configure.order.SizeFormatSwitcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;

import jclient.Order;

import veldaren.JTSCombo;
import veldaren.table.CalculatorPercentQuantityTogglePopup;
import veldaren.table.ModeQuantityPopup;
import veldaren.table.ModeQuantityPopup.ToggleMode;

import jutils.JtsDocument;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.SpinnerValueListener;

public abstract class JtsDecimalSpinner extends JSpinner implements ChangeListener, SpinnerValueListener {
  private static final Logger LOG;
  protected static final int DEFAULT_COLUMNS = 8;
  private ValueSource<Quantity> valueSource;
  private final Set<FocusListener> focusListeners = new HashSet<FocusListener>();
  /**
   * While true, refreshValue returns at once, so model changes made during a non-applying
   * setEditing leave the step and onCommit alone.
   */
  private boolean suppressChanges = false;
  
  public JtsDecimalSpinnerModel getRangeModel() {
    return (JtsDecimalSpinnerModel)this.getModel();
  }
  
  @Deprecated
  public JtsSpinnerEditor getJtsEditor() {
    return this.getEditor();
  }
  
  @Override
  public JtsSpinnerEditor getEditor() {
    return (JtsSpinnerEditor)super.getEditor();
  }
  
  public ValueSource<Quantity> getValueSource() {
    return this.valueSource;
  }
  
  protected abstract JtsDocument createDocument();
  
  @Override
  protected JComponent createEditor(final SpinnerModel model) {
    return new JtsSpinnerEditor(this);
  }
  
  public JtsDecimalSpinner() {
    this(new JtsDecimalSpinnerModel(), 8);
  }
  
  public JtsDecimalSpinner(final int n) {
    this(new JtsDecimalSpinnerModel(), n);
  }
  
  public JtsDecimalSpinner(final JtsDecimalSpinnerModel jtsDecimalSpinnerModel) {
    this(jtsDecimalSpinnerModel, 8);
  }
  
  /**
   * The order matters. super(model) calls createEditor, so the editor exists before its columns
   * are set. installDocument then replaces the editor's document, and createDocument runs here,
   * before subclass fields are initialised. The spinner registers itself last, so only later value
   * changes reach stateChanged.
   */
  public JtsDecimalSpinner(final JtsDecimalSpinnerModel jtsDecimalSpinnerModel, final int columns) {
    super(jtsDecimalSpinnerModel);
    this.getEditor().setColumns(columns);
    this.installDocument(this.createDocument());
    this.addChangeListener(this);
    this.getEditor().addFocusListener(new FocusHandler(this));
  }
  
  /**
   * The old document is read before setDocument replaces it, so both can be handed to
   * moveListeners at the end. The caret is read after the swap and replaced with one the new
   * document creates.
   */
  protected void installDocument(final JtsDocument document) {
    final AbstractDocument doc = (AbstractDocument)this.getEditorDocument();
    final JtsSpinnerEditor jtsSpinnerEditor = this.getEditor();
    jtsSpinnerEditor.setDocument(document);
    final Caret caret = jtsSpinnerEditor.getCaret();
    final int n;
    if (caret == null) {
      n = 0;
    } else {
      n = jtsSpinnerEditor.getCaret().getBlinkRate();
    }
    jtsSpinnerEditor.setCaret(document.createCaret());
    // keep the blink rate of the previous caret
    if (n > 0) {
      jtsSpinnerEditor.getCaret().setBlinkRate(n);
    }
    SizeFormatSwitcher.moveListeners(doc, document);
  }
  
  @Override
  public Dimension getPreferredSize() {
    return this.adjustPreferredSize(super.getPreferredSize());
  }
  
  @Override
  public Dimension getMaximumSize() {
    return this.adjustMaximumSize(super.getMaximumSize());
  }
  
  @Override
  public Dimension getMinimumSize() {
    return this.adjustMinimumSize(super.getMinimumSize());
  }
  
  /** The size with at least the editor's preferred height. */
  protected Dimension adjustPreferredSize(final Dimension size) {
    final JtsSpinnerEditor editor = this.getEditor();
    // During construction the editor can be null, and then the spinner's own height is kept. For
    // example, a spinner height of 20 with an editor that prefers 24 gives a height of 24.
    final int height = editor == null ? size.height : Math.max(size.height, editor.getPreferredSize().height);
    return new Dimension(size.width, height);
  }
  
  /** The spinner grows in width only: it is never taller than it prefers. */
  protected Dimension adjustMaximumSize(final Dimension size) {
    return new Dimension(size.width, this.getPreferredSize().height);
  }
  
  /** The spinner never shrinks below its preferred height. */
  protected Dimension adjustMinimumSize(final Dimension size) {
    return new Dimension(size.width, Math.max(size.height, this.getPreferredSize().height));
  }
  
  /**
   * Sets the source in two places, the spinner and its document, then refreshes at once so the
   * model's step matches the new source.
   */
  public void setValueSource(final ValueSource<Quantity> valueSource) {
    this.valueSource = valueSource;
    ((JtsDocument)this.getEditorDocument()).setValueSource(valueSource);
    this.onValueChanged();
  }
  
  @Override
  public void setEnabled(final boolean enabled) {
    // The editor and its combo are enabled before the spinner itself.
    this.getEditor().setEnabled(enabled);
    this.getEditor().setComboEnabled(enabled);
    super.setEnabled(enabled);
  }
  
  @Override
  public void stateChanged(final ChangeEvent changeEvent) {
    // Only events from this spinner count. Listeners registered on other components may share this
    // handler.
    if (changeEvent.getSource() == this) {
      this.onValueChanged();
    }
  }
  
  protected void onValueChanged() {
    this.refreshValue(false);
  }
  
  /**
   * With updateText, only the editor text is rewritten. Otherwise the step is looked up for the
   * value floored at zero: a null or negative value such as -5 uses the step for ZERO, while 300
   * uses the step for 300. onCommit receives the description and the formatted text, which can be
   * null.
   */
  protected void refreshValue(final boolean updateText) {
    if (this.suppressChanges) {
      return;
    }
    final Quantity currentValue = this.getCurrentValue();
    final String formatCurrentValue = this.formatCurrentValue(currentValue);
    if (updateText) {
      this.setEditorText(formatCurrentValue);
      return;
    }
    final Quantity value;
    if (currentValue == null) {
      value = Quantity.ZERO;
    } else if (currentValue.compareTo(Quantity.ZERO) != -1) {
      value = currentValue;
    } else {
      value = Quantity.ZERO;
    }
    final Quantity step = this.getValueSource().stepFor(value);
    ((JtsDecimalSpinnerModel)this.getModel()).setStep(step);
    this.onCommit(this.getValueSource().describe(value), formatCurrentValue);
  }
  
  private String formatCurrentValue(final Quantity quantity) {
    final JTSCombo editor = this.getEditor();
    final Order order = editor.order();
    // Without an order, and for contracts that are not fractional, the value source formats the
    // value. Fractional contracts depend on the popup's mode: SHARES gives plain digits, PCT gives
    // the source's format, and a missing popup or any other mode gives null.
    if (Order.isUnset(order)) {
      return this.getValueSource().format(quantity, true);
    }
    if (order.getContract().isFractional()) {
      final CalculatorPercentQuantityTogglePopup calculatorPercentQuantityTogglePopup = editor.calculatorPercentQuantityTogglePopup();
      if (calculatorPercentQuantityTogglePopup == null) {
        return null;
      }
      if (calculatorPercentQuantityTogglePopup.getMode2() == ModeQuantityPopup.ToggleMode.SHARES) {
        return Quantity.toPlainString(quantity);
      }
      if (calculatorPercentQuantityTogglePopup.getMode2() == ModeQuantityPopup.ToggleMode.PCT) {
        return this.getValueSource().format(quantity, true);
      }
      return null;
    }
    return this.getValueSource().format(quantity, true);
  }
  
  public void reset() {
    this.getRangeModel().reset();
  }
  
  public void setChoices(final List<String> list, final String s) {
    final JtsSpinnerEditor editor = this.getEditor();
    editor.setChoices(list, s);
    // Re-applies the spinner's enabled state, since setChoices may change the combo's state.
    editor.setComboEnabled(this.isEnabled());
  }
  
  public Quantity getCurrentValue() {
    return this.getRangeModel().getValue();
  }
  
  public void addDocumentChangeListener(final DocumentListener documentListener) {
    this.getEditor().getDocument().addDocumentListener(documentListener);
  }
  
  public Document getEditorDocument() {
    return this.getEditor().getDocument();
  }
  
  public String getEditorText() {
    return this.getEditor().getText();
  }
  
  public void setEditorText(final String text) {
    this.getEditor().setText(text);
  }
  
  @Override
  public void setValue(final Object value) {
    this.getModel().setValue(value);
  }
  
  /**
   * When apply is false, the text is parsed leniently and any Quantity it gives is stored with
   * refreshes suppressed. When apply is true, the parse is strict and onValueChanged runs once
   * more after the commit. The finally block always clears the flag, even if parsing throws.
   */
  public void setEditing(final boolean apply) {
    try {
      this.suppressChanges = !apply;
      this.commitText(apply);
      if (apply) {
        this.onValueChanged();
      }
    }
    finally {
      this.suppressChanges = false;
    }
  }
  
  @Override
  public final void commitEdit() {
    this.commitText(true);
  }
  
  /**
   * Only a Quantity result reaches the model. A lone "-", a document keyword or unparsable text
   * comes back as the raw string, leaves the value unchanged and is still passed to onCommit.
   */
  public void commitText(final boolean strict) {
    final String editorText = this.readEditorText();
    final Object editorValue = this.parseText(editorText, strict);
    if (LOG.isTraceEnabled()) {
      LOG.trace("{}.commitEdit(): editorText={}, editorValue={}, valueClass={}", this.getTypeName(), editorText, editorValue,
          editorValue == null ? "NULL" : editorValue.getClass().getName());
    }
    if (editorValue instanceof Quantity) {
      this.setValue(editorValue);
    }
    this.onCommit(editorText, editorValue);
  }
  
  /**
   * Does nothing here. It is a hook that subclasses override.
   */
  public void onCommit(final String s, final Object o) {
  }
  
  protected String readEditorText() {
    try {
      return this.getEditorDocument().getText(0, this.getEditorDocument().getLength());
    }
    catch (BadLocationException ex) {
      // If the document's bounds cannot be read, the text is treated as empty.
      return "";
    }
  }
  
  public String formatValue(final Object o) {
    if (o == null) {
      return StringUtils.NULL_VALUE_TEXT;
    }
    if (o instanceof Quantity) {
      return this.getValueSource().toText((Quantity)o);
    }
    return o.toString();
  }
  
  /**
   * The "-" check and the keyword check come before parsing, so partial input and keywords are
   * never sent to the value source.
   */
  public Object parseText(final String s, final boolean strict) {
    if ("-".equals(s)) {
      return s;
    }
    final JtsDocument document = (JtsDocument)this.getEditorDocument();
    if (document.getKeywords().contains(s)) {
      return s;
    }
    try {
      return this.getValueSource().parse(s, strict);
    }
    catch (ParseException ex) {
      return s;
    }
  }
  
  @Override
  public synchronized void addFocusListener(final FocusListener e) {
    // Each listener is also kept in focusListeners, which getFocusListeners exposes within the
    // package.
    super.addFocusListener(e);
    // the super constructor registers listeners before the field is initialised
    if (focusListeners == null) {
      return;
    }
    synchronized (focusListeners) {
      focusListeners.add(e);
    }
  }
  
  @Override
  public synchronized void removeFocusListener(final FocusListener e) {
    super.removeFocusListener(e);
    if (focusListeners == null) {
      return;
    }
    synchronized (focusListeners) {
      focusListeners.remove(e);
    }
  }
  
  @Override
  public void setForeground(final Color foreground) {
    super.setForeground(foreground);
    final JtsSpinnerEditor jtsSpinnerEditor = this.getEditor();
    if (jtsSpinnerEditor == null) {
      return;
    }
    this.getEditor().setForeground(foreground);
  }
  
  @Override
  public void setBackground(final Color backgroundColor) {
    // A disabled spinner ignores background changes, so its disabled look is kept.
    if (!this.isEnabled()) {
      return;
    }
    super.setBackground(backgroundColor);
    final JtsSpinnerEditor editor = this.getEditor();
    if (editor == null) {
      return;
    }
    this.getEditor().setBackground(backgroundColor);
  }
  
  public void setEditable2(final boolean editable) {
    this.getEditor().setEditable(editable);
  }
  
  @Override
  public void requestFocus() {
    this.getEditor().requestFocus();
  }
  
  protected String getTypeName() {
    return "JtsDecimalSpinner";
  }
  
  /**
   * The moveRangeOnType supplier is installed before the popup opens. The popup is placed at the
   * spinner's location inside its window ancestor.
   */
  public void showHotList(final Supplier<Boolean> moveRangeOnType) {
    this.getEditor().moveRangeOnType(moveRangeOnType);
    this.getEditor().openHotListPopup(SwingUtilities.getWindowAncestor(this), this.getLocation(), this);
  }
  
  /**
   * Returns the live set rather than a copy. Callers that iterate over it should lock on the set,
   * as addFocusListener and removeFocusListener do.
   */
  static Set getFocusListeners(final JtsDecimalSpinner spinner) {
    return spinner.focusListeners;
  }
  
  static {
    LOG = LogManager.getLogger(PortfolioObserver.class);
  }
}
