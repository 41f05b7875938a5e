/*
 * Draws basket table cells on the label reused by DefaultTableCellRenderer, styled from the owner
 * table's model. Column 9 can get a warning icon with a count tooltip, cells get tooltips from the
 * rendering table's tooltip model, and colours and a fixed per-column alignment come from the
 * model.
 */
package tordenex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import trader.common.Icons;
import trader.common.tag.Tags;

class BasketCellRenderer
  extends DefaultTableCellRenderer
{
  /**
   * Source of warning counts and cell colours through BasketTable.modelOf, independent of the
   * table passed to each render call.
   */
  final BasketTable owner;
  
  private BasketCellRenderer(BasketTable basketTable)
  {
    super();
    owner = basketTable;
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    // DefaultTableCellRenderer hands back one shared label for every cell, so the icon and tooltip
    // must be reset for cells that do not set them.
    // Model colours are stored on the renderer as its unselected defaults, so clear them first.
    setBackground(null);
    setForeground(null);
    JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (limitSpace)
    {
      setToolTipText(null);
    }
    else if ((BasketTable.modelOf(owner).getWarningCount(row) > 0) && (column == 9))
    {
      label.setIcon(Icons.WARNING.getIcon());
      // 2 is SwingConstants.LEFT, placing the text left of the warning icon.
      label.setHorizontalTextPosition(2);
      label.setToolTipText(Tags.WARNING_COUNT.format(new String[] { "" + BasketTable.modelOf(owner).getWarningCount(row) }));
    }
    else
    {
      label.setIcon(null);
      label.setToolTipText(null);
    }
    // With the secondary flag nonzero only column 2 gets this tooltip; with it zero every column
    // but 0 does.
    if ((limitSpace ? column != 0 : column == 2) && 
      ((table instanceof BasketTable))) {
      label.setToolTipText(((BasketTable)table).getToolTipModel().getToolTip(column, row));
    }
    Color backgroundColor = BasketTable.modelOf(owner).getBackgroundAt(row, column);
    if (!limitSpace)
    {
      // A non-null model colour replaces the one the superclass picked, even on a selected row.
      if (backgroundColor != null) {
        label.setBackground(backgroundColor);
      }
      Color foregroundColor = BasketTable.modelOf(owner).getForegroundAt(row, column);
      if (foregroundColor != null) {
        label.setForeground(foregroundColor);
      }
      label.setHorizontalAlignment(columnAlignment(column));
    }
    return label;
  }
  
  /**
   * With the secondary flag nonzero, column 0 is LEFT (2), column 1 CENTER (0) and the rest RIGHT
   * (4).
   */
  private int columnAlignment(int column)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    int align = column;
    if (!limitSpace)
    {
      if (column == 0) {
        return 2;
      }
      align = column == 1 ? 0 : 4;
    }
    return align;
  }
}
