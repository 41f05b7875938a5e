/*
 * Renders list cells and formats values so that closing options show their short or long text, as
 * chosen at construction. Any other value shows its toString, and null stays null.
 */
package fa.allocations;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import veldaren.ValueFormatter;

class ClosingOptionsRenderer extends DefaultListCellRenderer implements ValueFormatter {
  private final boolean shortForm;

  ClosingOptionsRenderer(boolean shortForm) {
    this.shortForm = shortForm;
  }

  static boolean getShortForm(ClosingOptionsRenderer renderer) {
    return renderer.shortForm;
  }

  @Override
  public String format(Object value) {
    return value instanceof FaAllocClosingOptions$FaClosingOptions ? ((FaAllocClosingOptions$FaClosingOptions)value).getText(shortForm) : value == null ? null : value.toString();
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Only a JLabel from the base renderer gets the formatted text; other components are returned
    // exactly as the base renderer made them.
    if (component instanceof JLabel) {
      ((JLabel) component).setText(format(value));
    }
    return component;
  }
}
