/*
 * Renders the list cells of a value combo, showing its blank value as the uppercase among-pegs
 * label while a linked time-in-force combo has OPG selected. The constructor sizes the value combo
 * for that label and listens to the time-in-force combo. Each selection there records whether OPG
 * is chosen and, when the value combo's selection is blank, revalidates and repaints it so the
 * shown text changes.
 */
package veldaren.massedit;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JList;

import syvivio.IndicativeDataColumn;

import veldaren.BaseComboBox;
import veldaren.StatusIconCellRenderer;
import veldaren.TifComboBox;

import trader.common.tag.Tags;

/** Renderer that shows the blank value with a substitute label
 *  while the time-in-force combo selects OPG.
 */
class OpgPrototypeRenderer extends StatusIconCellRenderer {

  /**
   * Written on each action event of the time-in-force combo and read by every render call.
   */
  private boolean opgSelected;

  private OpgPrototypeRenderer(BaseComboBox combo, TifComboBox tifCombo) {
    // Using the substitute label as the prototype value sizes the combo for it, so switching to
    // the label does not clip the text.
    combo.setPrototypeDisplayValue(Tags.AMONG_PEGS.getText().toUpperCase());
    tifCombo.addActionListener(event -> onSelectionChanged(combo, event));
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object toDisplay,
      int index, boolean isSelected, boolean cellHasFocus) {
    String[] flags = PresetsDialog.getArguments();
    Component component = this;
    if (flags != null) {
      Object presentable = toDisplay;
      if (opgSelected && isBlankValue(toDisplay)) {
        presentable = Tags.AMONG_PEGS.getText().toUpperCase();
      }
      component = super.getListCellRendererComponent(list,
          presentable, index, isSelected, cellHasFocus);
    }
    return component;
  }

  private static boolean isBlankValue(Object presentable) {
    String[] flags = PresetsDialog.getArguments();
    // Both an IndicativeDataColumn and its string form count, the string being parsed, so the
    // substitution works whichever kind the combo model holds.
    boolean result = IndicativeDataColumn.class.isInstance(presentable);
    if (flags != null) {
      if (result) {
        return ((IndicativeDataColumn) presentable) == IndicativeDataColumn.BLANK;
      }
      if (String.class.isInstance(presentable)) {
        return IndicativeDataColumn.parse(String.valueOf(presentable)) == IndicativeDataColumn.BLANK;
      }
      result = false;
    }
    return result;
  }

  private void onSelectionChanged(BaseComboBox combo, ActionEvent actionEvent) {
    TifComboBox tifCombo = (TifComboBox) actionEvent.getSource();
    this.opgSelected = "OPG".equals(tifCombo.getSelectedItem());
    String[] flags = PresetsDialog.getArguments();
    if (flags != null) {
      // Only a blank selection looks different, so any other selection returns without
      // revalidating or repainting.
      if (!isBlankValue(combo.getSelectedItem())) {
        return;
      }
      combo.revalidate();
    }
    combo.repaint();
  }
}
