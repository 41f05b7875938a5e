/*
 * A cell wrapper whose value, as handed to the renderer, is the text description that the owning
 * AccessibleEditableTable builds for its cell.
 */
package trader.common.ui;

class AccessibleTableRowCell extends AccessibleTableCell
{
   final AccessibleEditableTable tableOwner;

   AccessibleTableRowCell ( AccessibleEditableTable accessibleEditableTable, JtsEditableTable jts, int i, int j, int k )
   {
      super ( accessibleEditableTable, jts, i, j, k, null );
      tableOwner = accessibleEditableTable;
   }

   @Override
   protected Object getCellValue ()
   {
      return AccessibleEditableTable.describeCellFor ( tableOwner, row, column );
   }

}
