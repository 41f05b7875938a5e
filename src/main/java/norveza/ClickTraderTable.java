package norveza;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * The click trader's ladder table over its model. It repaints the current cell as the selection
 * moves, stops recentering while the pointer is over it, and runs pending focus work when it
 * gets the focus.
 */
public class ClickTraderTable extends JTable {

   /**
    * The UI of the ladder's header, whose cells may hold components the user works with, such as
    * the controls of the order columns; it keeps the component that takes the header's mouse
    * events while the pointer is on it.
    */
   public static class ClickTraderEditableHeaderUI extends BasicTableHeaderUI {

      final ClickTraderTable table;
      private Component editorComp;

      public ClickTraderEditableHeaderUI(ClickTraderTable table, Component editorComp) {
         this.table = table;
         this.editorComp = editorComp;
      }

      /** The header component under edit; null when none is. */
      static Component getEditorComp(ClickTraderEditableHeaderUI ui) {
         return ui.editorComp;
      }

      static void setEditorComp(ClickTraderEditableHeaderUI ui, Component component) {
         ui.editorComp = component;
      }
   }

   /** The table whose selection follows this one, e.g. the pane's header table; this by default. */
   private JTable linkedTable;
   /** Set while focus work waits for the table to get the focus. */
   private boolean focusPending;

   public ClickTraderTable(ClickTraderContext2 model) {
      super(model);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setCellSelectionEnabled(true);
      getSelectionModel().addListSelectionListener(new CellSelectionListener(this));
      getColumnModel().getSelectionModel().addListSelectionListener(new CellSelectionListener(this));
      addFocusListener(new ClickTraderFocusListener(this));
      addMouseListener(new ClickTraderTableMouseListener(this));
      // Rows rebuilt while another component has the focus: the ladder shows the last price
      // again once it gets the focus back.
      model.addTableModelListener(e -> {
         if (e.getFirstRow() == javax.swing.event.TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE) {
            if (!hasFocus()) {
               focusPending = true;
            }
         }
      });
      ClickTraderHeaderTable header = new ClickTraderHeaderTable(this);
      header.setColumnModel(getColumnModel());
      setTableHeader(header);
   }

   /** The ladder model of the table. */
   public ClickTraderContext2 model() {
      return (ClickTraderContext2) getModel();
   }

   /** The row of the current cell, or -1 when there is none. */
   public int getCurrentRowIndex() {
      return getSelectionModel().getLeadSelectionIndex();
   }

   /** The column of the current cell, or -1 when there is none. */
   public int getCurrentColumnIndex() {
      return getColumnModel().getSelectionModel().getLeadSelectionIndex();
   }

   /** Whether the model's recentering may be switched now: not while a cell is edited. */
   public boolean safeRecenter() {
      return !isEditing();
   }

   public void setLinkedTable(JTable table) {
      linkedTable = table;
   }

   /** Turns column auto-resizing on or off and lays the columns out again. */
   public void executeAutoResize(boolean resize) {
      setAutoResizeMode(resize ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
      doLayout();
      repaint();
   }

   /** Scrolls the row of the last price into the middle of the view. */
   void scrollToLast() {
      ClickTraderContext2 model = model();
      jclient.InstrumentState state = model.getLastState();
      int row = state != null ? model.indexOfPrice(state.getLast()) : -1;
      if (row < 0) {
         row = getRowCount() / 2;
      }
      if (row >= 0 && row < getRowCount()) {
         scrollRectToVisible(getCellRect(row, 0, true));
      }
   }

   public static boolean isFocusPending(ClickTraderTable table) {
      return table.focusPending;
   }

   public static void setFocusPending(ClickTraderTable table, boolean pending) {
      table.focusPending = pending;
   }

   /** The focus work that waited: the ladder shows the last price again. */
   public static void onFocusGained(ClickTraderTable table) {
      table.scrollToLast();
   }

   public static JTable getLinkedTable(ClickTraderTable table) {
      return table.linkedTable != null ? table.linkedTable : table;
   }
}
