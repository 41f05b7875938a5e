package feature.spreadscanner;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jtable.basic.CustomTableHeader;

/**
 * Header of a spread scanner table, over the given column model or, when none is given, over
 * the table's own.
 */
class ClearingResult extends CustomTableHeader {
   private static final long serialVersionUID = 1L;

   ClearingResult(JTable table, TableColumnModel columnModel) {
      super(columnModel != null ? columnModel : table.getColumnModel());
      setTable(table);
   }
}
