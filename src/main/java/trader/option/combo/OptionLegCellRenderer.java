/*
 * Header renderer for the option leg column that upper-cases string values before the base header
 * renderer draws them.
 */
package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;

import jtable.basic.HeaderCellRenderer;

class OptionLegCellRenderer extends HeaderCellRenderer {

  final OptionLegColumn column;

  OptionLegCellRenderer(OptionLegColumn column)
  {
      this.column = column;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
  {
      // Non-string values, null included, pass through unchanged.
      if(value instanceof String)
          value = ((String)value).toUpperCase();

      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
  }

}
