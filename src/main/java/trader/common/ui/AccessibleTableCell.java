/*
 * Wraps one table cell for accessibility: it keeps the cell's view row and column and takes its
 * accessible context from the component that the column's cell renderer returns for the cell
 * value.
 */
package trader.common.ui;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class AccessibleTableCell extends JtsEditableTable.AccessibleJtsTable.AccessibleJtsCell
{
   /**
    * View row and column of the cell, handed to the renderer and to the value lookup.
    */
   protected int column;
   protected int row;
   final AccessibleEditableTable owner;

   private AccessibleTableCell ( AccessibleEditableTable accessibleEditableTable, JtsEditableTable table, int r, int c, int i )
   {
      accessibleEditableTable.super ( table, r, c, i );
      owner = accessibleEditableTable;
      column = c;
      row = r;
   }

   @Override
   protected AccessibleContext getCurrentAccessibleContext ()
   {
      int flag = JtsEditableTable.flowFlag ();
      TableColumn tablecolumn = owner.table.getColumnModel ().getColumn ( column );
      TableCellRenderer tablecellrenderer = tablecolumn.getCellRenderer ();
      // A column without its own renderer falls back to the table's default renderer for the
      // column class, but only when flowFlag is nonzero.
      if ( flag != 0 && tablecellrenderer == null )
      {
         Class cl = owner.table.getColumnClass ( column );
         tablecellrenderer = owner.table.getDefaultRenderer ( cl );
      }
      // The renderer is asked for an unselected, unfocused component; when flowFlag is nonzero and
      // that component isn't Accessible, null is returned.
      final Component component = tablecellrenderer.getTableCellRendererComponent (
         owner.table, getCellValue (), false, false, row, column );
      if ( flag != 0 && !( component instanceof Accessible ) )
         return null;
      return component.getAccessibleContext ();
   }

   /**
    * Subclasses override this to change what the renderer is given; here the value comes from
    * JtsEditableTable._access$400 with the view row and column.
    */
   protected Object getCellValue ()
   {
      return JtsEditableTable._access$400 ( owner.table, row, column );
   }

   AccessibleTableCell ( AccessibleEditableTable accessibleEditableTable, JtsEditableTable table, int r, int c, int i, TableSelectionListener marker )
   {
      this ( accessibleEditableTable, table, r, c, i );
   }

}
