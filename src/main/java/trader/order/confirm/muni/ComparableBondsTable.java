package trader.order.confirm.muni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.bond.muni.ComparableBondsColumn;

import jsecdef.ColumnIdEnum;

import pelbetec.selection.Context;

import jtable.basic.IColumn;
import jtable.basic.PageColumnModel;

import trader.action.rfq.RfqSupport;

/**
 * The table of a comparable bonds step: the rows of its ComparableBondsModel drawn by the bonds
 * cell renderer. The RFQ submit column shows a button on the comparable bonds' rows; the mouse
 * adapter records the cell pressed on, so the button is drawn pressed, and a click (press and
 * release on the same cell) asks the panel to select the bond.
 */
public class ComparableBondsTable extends PageColumnModel {
   private static final long serialVersionUID = 1L;

   /** Shared by every table; only used to paint, on the event thread. */
   private static ComparableBondsTable$RFQSubmitRenderer rfqSubmitRenderer;

   private final ComparableBondsPanel panel;
   private final ComparableBondsModel model;
   private final ComparableBondsCellRenderer cellRenderer;
   /** The cell the mouse was pressed on (view row, model column); -1 when none. */
   private int pressedRow = -1;
   private int pressedColumn = -1;

   public ComparableBondsTable(ComparableBondsPanel panel, ComparableBondsModel model) {
      super(model, null);
      this.panel = panel;
      this.model = model;
      ComparableBondsMouseAdapter adapter = new ComparableBondsMouseAdapter(this);
      this.cellRenderer = new ComparableBondsCellRenderer(adapter);
      this.addMouseListener(adapter);
      this.addMouseMotionListener(new ComparableBondsMouseMotionListener(this));
      this.setRowSelectionAllowed(true);
      this.setColumnSelectionAllowed(false);
   }

   /** Every cell is drawn by the bonds renderer, whatever the class of its column. */
   @Override
   public TableCellRenderer getCellRenderer(int row, int column) {
      return this.cellRenderer;
   }

   /** Whether the cell at the view row and model column is the one the mouse was pressed on. */
   public boolean sameCell(int row, int modelColumn) {
      return this.pressedRow >= 0 && this.pressedRow == row && this.pressedColumn == modelColumn;
   }

   /** The bond of the row, or null for a row outside the model. */
   Contract2 contractAt(int row) {
      if (row < 0 || row >= this.model.getRowCount()) {
         return null;
      }
      OrderRow orderRow = this.model.getRow(row);
      return orderRow == null ? null : orderRow.getContract();
   }

   /**
    * Whether the cell at the view row and model column is an RFQ submit button: the column is the
    * RFQ submit column, the row shows the button and RFQs are enabled for its bond.
    */
   boolean isRfqButton(int row, int modelColumn) {
      if (row < 0 || modelColumn < 0 || modelColumn >= this.model.getColumnCount()) {
         return false;
      }
      IColumn<?, ?> column = this.model.columnAt(modelColumn, row);
      return column instanceof ComparableBondsColumn
            && ((ComparableBondsColumn) column).definitionId() == ColumnIdEnum.RFQ_SUBMIT
            && showsRfqButton(this, row)
            && RfqSupport.isRfqEnabled(this.contractAt(row));
   }

   /** The row selected in the table (the lead one of a multiple selection); null when none is. */
   public TableRow getSelectdRow() {
      int row = this.getSelectedRow();
      return row < 0 || row >= this.model.getRowCount() ? null : this.model.getRow(row);
   }

   /** The view of the table's rows by index: the table itself. */
   public ComparableBondsTable layoutModel() {
      return this;
   }

   /** The rows at the view indexes, skipping indexes outside the table. */
   public TableRow[] rowsAt(int[] rows) {
      List<TableRow> result = new ArrayList<>();
      for (int row : rows) {
         if (row >= 0 && row < this.model.getRowCount() && this.model.getRow(row) != null) {
            result.add(this.model.getRow(row));
         }
      }
      return result.toArray(new TableRow[0]);
   }

   /**
    * Lets the table header open a popup with the item (the configure entry of the table's
    * columns) on the platform's popup gesture; the context names where the popup is used.
    */
   public void addColumnConfigurePopup(JMenuItem item, Context context) {
      this.configureContext = context;
      JTableHeader header = this.getTableHeader();
      if (header == null || item == null) {
         return;
      }
      header.addMouseListener(new MouseAdapter() {
         @Override
         public void mousePressed(MouseEvent event) {
            showPopup(event);
         }

         @Override
         public void mouseReleased(MouseEvent event) {
            showPopup(event);
         }

         private void showPopup(MouseEvent event) {
            if (event.isPopupTrigger()) {
               JPopupMenu popup = new JPopupMenu();
               popup.add(item);
               popup.show(event.getComponent(), event.getX(), event.getY());
            }
         }
      });
   }

   /** Where the column popup of the table is used; null until one is added. */
   public Context getConfigureContext() {
      return this.configureContext;
   }

   private transient Context configureContext;

   static ComparableBondsModel modelOf(ComparableBondsTable table) {
      return table.model;
   }

   static ComparableBondsPanel panelOf(ComparableBondsTable table) {
      return table.panel;
   }

   /**
    * Whether the row shows the RFQ submit button: rows of the comparable bonds do, while the rows
    * of the order's own security (its plain row and its quote levels) do not.
    */
   static boolean showsRfqButton(ComparableBondsTable table, int row) {
      Contract2 contract = table.contractAt(row);
      if (contract == null) {
         return false;
      }
      return contract != ComparableBondsModel.securityOf(table.model);
   }

   /** The button that paints the RFQ submit cells, made on first use. */
   static ComparableBondsTable$RFQSubmitRenderer rfqSubmitRenderer() {
      if (rfqSubmitRenderer == null) {
         rfqSubmitRenderer = new ComparableBondsTable$RFQSubmitRenderer();
      }
      return rfqSubmitRenderer;
   }

   static int getPressedRow(ComparableBondsTable table) {
      return table.pressedRow;
   }

   static void setPressedRow(ComparableBondsTable table, int row) {
      table.pressedRow = row;
   }

   static int getPressedColumn(ComparableBondsTable table) {
      return table.pressedColumn;
   }

   static void setPressedColumn(ComparableBondsTable table, int column) {
      table.pressedColumn = column;
   }
}
