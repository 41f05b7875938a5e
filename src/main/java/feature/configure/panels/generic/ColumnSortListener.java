/*
 * Resorts the panel's messages when a column is clicked. The sort column and direction are stored
 * on the panel, and the table model is then told that all data changed.
 */
package feature.configure.panels.generic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

final class ColumnSortListener extends MouseAdapter
{
   final MessagesPanel panel;

   private ColumnSortListener(MessagesPanel param)
   {
      panel = param;
   }

   public void mouseClicked(MouseEvent aE)
   {
      int aCol = MessagesPanel.getTable(panel).columnAtPoint(aE.getPoint());

      // Clicking the current sort column flips its direction, and any other column becomes the
      // sort column, unreversed; a click outside every column gives -1, which is stored like any
      // other index.
      if (aCol == MessagesPanel.getSortColumn(panel))
      {
         MessagesPanel.setSortReversed(panel, !MessagesPanel.isSortReversed(panel));
      }
      else
      {
         MessagesPanel.setSortReversed(panel, false);
         MessagesPanel.setSortColumn(panel, aCol);
      }

      // Arrays.sort reorders the given array in place, and the data-changed event makes the table
      // read every row again.
      Arrays.sort(MessagesPanel.getMessages(panel), MessagesPanel.getComparator(panel));
      MessagesPanel.getTableModel(panel).fireTableDataChanged();
   }

   ColumnSortListener(MessagesPanel param, MessagesPanelAccess aAccess)
   {
      this(param);
   }
}
