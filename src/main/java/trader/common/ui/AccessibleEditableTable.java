/*
 * Supplies accessibility children for a JtsEditableTable, so hit-testing a point or looking up a
 * child index yields a wrapper for the matching cell. Children returned by index are
 * AccessibleTableRowCell objects. Their value is a text description built by describeCell from
 * three parts: the cell's displayed value, its column name, and a row description taken from the
 * row object of a BaseRowTable model. Which checks run depends on the values of
 * JtsEditableTable.flowFlag and checkFlag, read at the start of each method.
 */
package trader.common.ui;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import jclient.LabelledRow;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;

import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class AccessibleEditableTable extends JtsEditableTable.AccessibleJtsTable
{
   /**
    * The table this context describes; the cell wrappers reach rows, columns and the model through
    * it.
    */
   final JtsEditableTable table;

   protected AccessibleEditableTable ( JtsEditableTable table )
   {
      // Qualified superclass construction: AccessibleJtsTable is an inner class of
      // JtsEditableTable, so it needs the enclosing table instance.
      table.super ();
      this.table = table;
   }

   @Override
   public Accessible getAccessibleAt ( Point p )
   {
      int column = table.columnAtPoint ( p );
      int row = table.rowAtPoint ( p );
      int flag = JtsEditableTable.flowFlag ();
      // A point outside every column gives no child; a point outside every row gives none only
      // when flowFlag is nonzero.
      if ( column == -1 )
         return null;
      if ( flag != 0 && row == -1 )
         return null;
      return new AccessibleTableCell ( this, table, row, column, getAccessibleIndexAt ( row, column ), null );
   }

   @Override
   public Accessible getAccessibleChild ( int i )
   {
      int flag = JtsEditableTable.checkFlag ();
      int j = i;
      // With checkFlag zero, the index must lie in 0 to getAccessibleChildrenCount() - 1 and is
      // mapped to a column; otherwise the raw index is used as the column.
      if ( flag == 0 )
      {
         if ( i < 0 )
            return null;
         if ( i >= getAccessibleChildrenCount () )
            return null;
         j = getAccessibleColumnAtIndex ( i );
      }
      // The row is derived from the child index whatever the flag.
      int k = getAccessibleRowAtIndex ( i );
      if ( flag == 0 )
      {
         if ( j == -1 )
            return null;
         if ( k == -1 )
            return null;
      }
      else
         if ( j == -1 )
            return null;
      // This wrapper's value is the text from describeCell rather than the cell's raw value.
      return new AccessibleTableRowCell ( this, table, k, j, getAccessibleIndexAt ( k, j ) );
   }

   /**
    * Builds the value, then the column tag text and column name, then the row tag text and row
    * description, separated by ", " and ending with ", ".
    */
   private String describeCell ( int row, int column )
   {
      StringBuilder sb = new StringBuilder ();
      int flag = JtsEditableTable.checkFlag ();
      // The displayed value is read with the view column index before the conversion below.
      sb.append ( ( Object ) StringUtils.safeString ( JtsEditableTable._access$400 ( table, row, column ) ) );
      // From here on column is a model index, as the model's getColumn and getColumnName take.
      column = table.convertColumnIndexToModel ( column );
      TableRow tablerow = null;
      String columnName;
      String contractData = "";
      TableModel model = table.getModel ();
      if ( flag != 0 || model instanceof BaseRowTable )
      {
         // The row index is passed to the model's getRow unchanged.
         tablerow = ( ( BaseRowTable ) model ).getRow ( row );
         // Set once a row-specific description has been taken, so the generic contract description
         // below is skipped.
         boolean described = false;
         if ( flag == 0 )
         {
            if ( tablerow instanceof veldaren.table.HeaderRow )
            {
               contractData = ( ( veldaren.table.HeaderRow ) tablerow ).description ();
               described = true;
            } else
               if ( tablerow instanceof LabelledRow )
               {
                  // A labelled row gives its text by configuring a throwaway JLabel, whose text is
                  // then read back.
                  JLabel label = new JLabel ();
                  ( ( LabelledRow ) tablerow ).configureLabel ( label );
                  contractData = label.getText ();
                  described = true;
               } else
                  if ( tablerow instanceof feature.partitions.ui.PartitionedRow
                        && ( ( feature.partitions.ui.PartitionedRow ) tablerow ).hasDisplayText () )
                  {
                     contractData = ( ( feature.partitions.ui.PartitionedRow ) tablerow ).getDisplayText ();
                     described = true;
                  }
         }
         if ( !described && tablerow != null )
         {
            // Fallback row description: the contract description, a space and, when checkFlag is
            // zero and the row is marked, the marked tag's text.
            contractData = StringUtils.safeString ( ContractSingleDescColumn.getContractDescription ( tablerow ) ) + " "
                  + ( flag == 0 && tablerow.isMarked () ? Tags.MARKED.text () : "" );
         }
         // The lookup takes both the column and the row, so the Column found can differ from row
         // to row.
         Column col = ( ( BaseRowTable ) model ).getColumn ( column, row );
         // Falls back to the model's column name when the model has no Column for this cell.
         if ( flag == 0 && col == null )
            columnName = model.getColumnName ( column );
         else
         {
            // When checkFlag is nonzero this header text is replaced by the model's column name.
            columnName = col.getHeaderText ();
            if ( flag != 0 )
               columnName = model.getColumnName ( column );
         }
      } else
      {
         // Models other than BaseRowTable give no row description, so the row part stays empty.
         columnName = model.getColumnName ( column );
      }
      sb.append ( ", " + Tags.COLUMN.text () + " " + columnName );
      sb.append ( ", " + Tags.ROW.text () + " " + contractData + ", " );
      return sb.toString ();
   }

   /**
    * Lets the row cell wrappers reach the private describeCell.
    */
   static String describeCellFor ( AccessibleEditableTable accessibleTable, int row, int column )
   {
      return accessibleTable.describeCell ( row, column );
   }

}
