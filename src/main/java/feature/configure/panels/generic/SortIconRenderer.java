/*
 * Renders cells through the shared default sort renderer and adds an arrow icon to the panel's
 * sort column. The reversed arrow is used when the sort is reversed, and every other column gets
 * no icon.
 */
package feature.configure.panels.generic;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jcolumn.sort.SortRenderers;
import trader.common.data.table.SortIcons;

final class SortIconRenderer extends DefaultTableCellRenderer
{
   final MessagesPanel panel;
   private final Icon normalIcon;
   private final Icon reversedIcon;

   private SortIconRenderer(MessagesPanel param)
   {
      panel = param;
      // Both arrows are built once, sized to the table font at construction, so a later font
      // change does not resize them.
      this.normalIcon = SortIcons.createArrow(false, MessagesPanel.getTable(panel).getFont().getSize());
      this.reversedIcon = SortIcons.createArrow(true, MessagesPanel.getTable(panel).getFont().getSize());
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      // The returned component is taken to be a JLabel, since the icon is set through a cast.
      Component aComp = SortRenderers.DEFAULT.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
      // Other columns get their icon cleared because a renderer component is commonly reused
      // across cells, and without this a stale arrow would remain.
      if (MessagesPanel.getSortColumn(panel) == column)
      {
         if (MessagesPanel.isSortReversed(panel))
            ((JLabel) aComp).setIcon(reversedIcon);
         else
            ((JLabel) aComp).setIcon(normalIcon);
      }
      else
      {
         ((JLabel) aComp).setIcon(null);
      }
      
      return aComp;
   }

   /**
    * The access argument is not used; construction goes through the private constructor.
    */
   SortIconRenderer(MessagesPanel param, MessagesPanelAccess aAccess)
   {
      this(param);
   }
}
