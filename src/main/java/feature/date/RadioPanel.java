/*
 * Pairs a DateSelectionHandler with two radio buttons in one group. The labelled button means no
 * custom value, and the blank button means the custom time held in value. getValue returns that
 * time only while the blank button is selected. setValue selects the blank button for a non-null
 * time and the labelled button for null. Both buttons are added only when a label is given.
 */
package feature.date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ComponentUtils;

/** A labelled radio button paired with a time editor. */
public class RadioPanel extends JPanel {
  public static final int MODE_SELECT_NOW = 1;
  public static final int MODE_SELECT_CUSTOM = 2;

  private CalendarDate value;

  private final JRadioButton blankButton;
  private final JRadioButton labelButton;

  private final DateSelectionHandler editor;

  /** Hook for subclasses; does nothing by default. */
  protected void onSelect() {
  }

  public RadioPanel(int columnCount, String label, boolean useSeconds) {
    super();
    value = new CalendarDate();

    final boolean hasLabel = StringUtils.isNotEmpty(label);

    editor = new RadioSelectionHandler(this, columnCount, useSeconds);

    labelButton = new JRadioButton(label);
    labelButton.setOpaque(false);

    blankButton = new JRadioButton("");
    blankButton.setOpaque(false);

    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(labelButton);
    radioGroup.add(blankButton);

    // Half the height difference pads the editor above and below. For example, a 23-pixel button
    // and a 17-pixel editor give 3 pixels on each side; there is no padding when the editor is as
    // tall or taller.
    int yOffset = (labelButton.getMinimumSize().height - editor.getMinimumSize().height) / 2;

    JPanel timePanel = ComponentUtils.createBoxPanel(BoxLayout.Y_AXIS);
    timePanel.setOpaque(false);
    if (yOffset > 0) {
      JComponent spacer = ((JComponent) Box.createVerticalStrut(yOffset));
      spacer.setOpaque(false);
      timePanel.add(spacer);
    }
    timePanel.add(editor);

    if (yOffset > 0) {
      timePanel.add(Box.createVerticalStrut(yOffset));
    }

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    if (hasLabel) {
      add(labelButton);
      add(blankButton);
    }

    add(timePanel);
    setOpaque(false);

    // Starts with the labelled button selected, so getValue returns null until setValue receives a
    // date, even though the editor already shows the default time.
    selectMode(false);
    updateEditor();
  }

  private void updateEditor() {
    if (value != null) {
      editor.setTime(value);
    }
  }

  public void setValue(CalendarDate value) {
    // A null value selects the labelled button but keeps the previous value and editor contents,
    // so selecting the blank button again makes getValue return that earlier time.
    boolean hasValue = value != null;
    selectMode(hasValue);
    if (hasValue) {
      this.value = value;
    } else {
      return;
    }

    updateEditor();
  }

  /** @return this.value if the blank button is selected, null otherwise. */
  public CalendarDate getValue() {
    if (blankButton.isSelected()) {
      return value;
    }
    return null;
  }

  private void selectMode(boolean hasValue) {
    if (hasValue) {
      blankButton.setSelected(true);
    } else {
      labelButton.setSelected(true);
    }
  }

}
