package norveza;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;

import jclient.Contract2;

import jconnection.service.ServiceListener;

/**
 * A view of the click trader's ladder columns for one contract: the contract shown and the
 * column model of its table. Column titles that depend on the contract's market data service are
 * kept up to date through titleUpdater.
 */
public abstract class LadderColumnController {

   private volatile Contract2 contract;
   private final TableColumnModel columnModel;

   protected LadderColumnController(Contract2 contract, TableColumnModel columnModel) {
      this.contract = contract;
      this.columnModel = columnModel;
   }

   /** The click trader settings the pane's columns come from; null for a title view. */
   private ClickTraderConfig config;
   /** The pane whose ladder columns are managed; null for a title view. */
   private ClickTraderPane pane;
   /** The ladder model the columns are shown in; null for a title view. */
   protected ClickTraderContext2 tableModel;
   /** The columns shown, as last set. */
   private ColumnLayout2 columns = new ColumnLayout2();
   private final List<ChangeListener> columnListeners = new CopyOnWriteArrayList<>();

   /**
    * A controller of the columns of the pane's ladder: it shows the pane's contract, starts with
    * the columns the ladder model has, and registers with the pane.
    */
   protected LadderColumnController(ClickTraderConfig config, ClickTraderPane pane) {
      this.contract = pane.getContract();
      this.columnModel = pane.getTable().getColumnModel();
      this.config = config;
      this.pane = pane;
      this.tableModel = pane.getModel();
      this.columns = (ColumnLayout2) tableModel.getColumnLayout().clone();
      pane.setColumnController(this);
   }

   public ClickTraderConfig getConfig() {
      return config;
   }

   /** The pane whose columns are managed; null for a title view. */
   public ClickTraderPane getPane() {
      return pane;
   }

   /** The columns shown. */
   public ColumnLayout2 getColumns() {
      return columns;
   }

   /**
    * Shows the columns: they become the columns of the ladder model, copied into its own layout.
    * The table takes them in when the next update is applied.
    */
   public void setColumns(ColumnLayout2 columns) {
      this.columns = columns != null ? columns : new ColumnLayout2();
      if (tableModel != null) {
         ColumnLayout2 shown = tableModel.getColumnLayout();
         if (shown != this.columns) {
            shown.clear();
            shown.addAll(this.columns);
         }
      }
   }

   /** Tells the column listeners that columns were added or removed. */
   protected void columnsChanged() {
      ChangeEvent event = new ChangeEvent(this);
      for (ChangeListener listener : columnListeners) {
         listener.stateChanged(event);
      }
   }

   public void addColumnsListener(ChangeListener listener) {
      columnListeners.add(listener);
   }

   public void removeColumnsListener(ChangeListener listener) {
      columnListeners.remove(listener);
   }

   /** Shows the update in the ladder table, and repaints the table's header when the layout changed. */
   protected void applyUpdate(ColumnStateUpdate update) {
      if (update == null) {
         return;
      }
      update.apply(tableModel);
      if (update.isLayoutChanged() && pane != null && pane.getTable().getTableHeader() != null) {
         pane.getTable().getTableHeader().repaint();
      }
   }

   /** Drops the columns the controller added, and shows the rest again. */
   public abstract void reset();

   /** Builds the controller's columns again for the orders of the manager. */
   public abstract void rebuildColumns(ClickTraderOrderManager model);

   /** Told that the user removed one of the controller's columns from the ladder. */
   public abstract void onColumnRemoved(IColumn column);

   /** Whether the column at the index offers an action for the row. */
   public abstract boolean hasAvailableAction(int columnIndex, ClickTraderRow row);

   /** The part of the cell at the point; -1 for none. */
   public abstract int getComponentIndex(int row, int col, Point point);

   /** The number of parts the cell is made of. */
   public abstract int getComponentCount(int row, int col);

   public Contract2 getContract() {
      return contract;
   }

   /** Shows another contract; updaters made for the previous one stop changing the titles. */
   public void setContract(Contract2 contract) {
      this.contract = contract;
   }

   public TableColumnModel getColumnModel() {
      return columnModel;
   }

   /** A listener of the session's services that titles the two depth columns for the contract shown. */
   public ServiceListener titleUpdater(int firstColumn, int secondColumn) {
      return new ColumnTitleUpdater(this, contract, firstColumn, secondColumn);
   }

   static Contract2 getContract(LadderColumnController view) {
      return view.contract;
   }

   static TableColumnModel getColumnModel(LadderColumnController view) {
      return view.columnModel;
   }
}
