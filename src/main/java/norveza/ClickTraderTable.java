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
      // Drag starts and the cell part under the mouse, for the ladder's drag and drop.
      java.awt.event.MouseAdapter dragTracker = new java.awt.event.MouseAdapter() {
         @Override
         public void mousePressed(java.awt.event.MouseEvent e) {
            trackPress(e);
         }

         @Override
         public void mouseMoved(java.awt.event.MouseEvent e) {
            trackMove(e);
         }

         @Override
         public void mouseDragged(java.awt.event.MouseEvent e) {
            trackMove(e);
         }
      };
      addMouseListener(dragTracker);
      addMouseMotionListener(dragTracker);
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

   /** Where the last drag started: the view row and column, and the part of the cell pressed. */
   private int dragRow = -1;
   private int dragColumn = -1;
   private int dragCellComponent = -1;
   /** The part of the cell under the mouse now; -1 for a cell of one part. */
   private int currentCellComponent = -1;

   /** Records the cell a drag starts from, and the part of that cell, as the mouse is pressed there. */
   private void trackPress(java.awt.event.MouseEvent e) {
      dragRow = rowAtPoint(e.getPoint());
      dragColumn = columnAtPoint(e.getPoint());
      dragCellComponent = cellComponentAt(dragRow, dragColumn, e.getPoint());
      currentCellComponent = dragCellComponent;
   }

   /** Follows the part of the cell under the mouse while it moves over the table. */
   private void trackMove(java.awt.event.MouseEvent e) {
      currentCellComponent = cellComponentAt(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()), e.getPoint());
   }

   /**
    * The index of the part of the cell's rendered component at the point, e.g. one of several
    * orders shown in an order cell; -1 when the cell is not made of parts.
    */
   private int cellComponentAt(int row, int column, java.awt.Point point) {
      if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
         return -1;
      }
      java.awt.Component rendered = prepareRenderer(getCellRenderer(row, column), row, column);
      if (!(rendered instanceof java.awt.Container) || ((java.awt.Container) rendered).getComponentCount() == 0) {
         return -1;
      }
      java.awt.Rectangle cell = getCellRect(row, column, false);
      rendered.setBounds(0, 0, cell.width, cell.height);
      rendered.doLayout();
      java.awt.Container parts = (java.awt.Container) rendered;
      for (int i = 0; i < parts.getComponentCount(); i++) {
         if (parts.getComponent(i).getBounds().contains(point.x - cell.x, point.y - cell.y)) {
            return i;
         }
      }
      return -1;
   }

   /** The view row the last drag started at; -1 before any. */
   public int lastDraggedRow() {
      return dragRow;
   }

   /** The view column the last drag started at; -1 before any. */
   public int lastDraggedColumn() {
      return dragColumn;
   }

   /** The part of the cell the last drag started at; -1 for a cell of one part. */
   public int lastDraggedCellComponent() {
      return dragCellComponent;
   }

   /** Makes the part of the current cell the selected one, e.g. the order a moved price point belongs to. */
   public void selectCellComponent(int index) {
      currentCellComponent = index;
      int row = getCurrentRowIndex();
      int column = getCurrentColumnIndex();
      if (row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount()) {
         repaint(getCellRect(row, column, false));
      } else {
         repaint();
      }
   }

   /** The part of the cell under the mouse now; -1 for a cell of one part. */
   public int getCurrentCellComponent() {
      return currentCellComponent;
   }

   /**
    * Whether the cell can be dragged: it lies in an order column of the ladder and has orders at
    * its price.
    */
   public boolean canDragColumn(int column, int row) {
      if (column < 0 || row < 0 || column >= getColumnCount() || row >= getRowCount()) {
         return false;
      }
      int modelColumn = convertColumnIndexToModel(column);
      Object col = jtable.basic.CellContext.findColumn(getModel(), modelColumn, row, Object.class);
      ClickTraderRow data = model().getRowData(convertRowIndexToModel(row));
      if (data == null || !data.hasOrders()) {
         return false;
      }
      if (col instanceof norveza.columns.ClickTraderBaseColumn) {
         return !data.getOrders(((norveza.columns.ClickTraderBaseColumn) col).getComponentSpec().getKey()).isEmpty();
      }
      return col instanceof norveza.columns.ClickTraderAdvOrderColumn;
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
