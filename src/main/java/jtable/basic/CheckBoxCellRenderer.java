package jtable.basic;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell with the check box it is given: ticked for a true value, in the table's
 * selection colours when the row is selected. Columns that keep their flags elsewhere set the
 * tick themselves after this renderer prepared the box.
 */
public class CheckBoxCellRenderer implements TableCellRenderer
{
  private final JCheckBox box;

  public CheckBoxCellRenderer(JCheckBox box)
  {
    this.box = box;
    box.setHorizontalAlignment(SwingConstants.CENTER);
    box.setBorderPainted(true);
    box.setOpaque(true);
  }

  /** The check box cells are painted with. */
  public JCheckBox getCheckBox()
  {
    return box;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column)
  {
    if (value instanceof Boolean)
    {
      box.setSelected((Boolean) value);
    }
    if (table != null)
    {
      box.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      box.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
      box.setFont(table.getFont());
    }
    box.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    box.setEnabled(table == null || table.isEnabled());
    return box;
  }
}
