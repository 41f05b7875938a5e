package jutils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A text field of a kind (see {@link TypedField} kinds): takes a highlight color while focused,
 * may turn its text to upper case, and selects its text when set.
 */
public class RejectReasons extends JTextField {
  private static final long serialVersionUID = 1L;

  private String type = TypedField.TYPE_STRING;
  private boolean autoSelect = true;
  private boolean forceUpperCase;
  private boolean partialSelection;
  private Color focusBackground;
  private Color normalBackground;

  public RejectReasons() {
    addActionListener(new ActionDelegate(this));
    addFocusListener(new FocusDelegate(this));
  }

  public RejectReasons(String type, int columns) {
    this();
    setColumns(columns);
    this.type = type;
  }

  /** Called on Enter: selects the text for overtyping. */
  public void onAction(ActionEvent event) {
    if (autoSelect) {
      selectAll();
    }
  }

  /** Sets the text later on the event thread and puts the caret at the position (selecting from it). */
  public void setTextAndSelect(String text, int position) {
    SwingUtilities.invokeLater(new SelectTask(this, text, position));
  }

  /** The text as the field shows it: upper case when the field forces it. */
  public static String formatText(RejectReasons field, String text) {
    return text != null && field.forceUpperCase ? text.toUpperCase(Locale.ROOT) : text;
  }

  public static boolean isAutoSelect(RejectReasons field) {
    return field.autoSelect;
  }

  public static boolean isForceUpperCase(RejectReasons field) {
    return field.forceUpperCase;
  }

  public static boolean isPartialSelection(RejectReasons field) {
    return field.partialSelection;
  }

  /** The kind of the field, a TypedField kind. */
  public static String getType(RejectReasons field) {
    return field.type;
  }

  /** The color while focused, or null for none. */
  public static Color getFocusBackground(RejectReasons field) {
    return field.focusBackground;
  }

  public static Color getNormalBackground(RejectReasons field) {
    return field.normalBackground != null ? field.normalBackground : javax.swing.UIManager.getColor("TextField.background");
  }

  public void setAutoSelect(boolean autoSelect) {
    this.autoSelect = autoSelect;
  }

  public void setForceUpperCase(boolean forceUpperCase) {
    this.forceUpperCase = forceUpperCase;
  }

  public void setPartialSelection(boolean partialSelection) {
    this.partialSelection = partialSelection;
  }

  /** The colors while focused and otherwise. */
  public void setFocusColors(Color focus, Color normal) {
    this.focusBackground = focus;
    this.normalBackground = normal;
  }
}
