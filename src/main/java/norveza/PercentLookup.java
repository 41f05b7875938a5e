package norveza;

import javax.swing.table.TableColumnModel;

import jclient.Contract2;

import jconnection.service.ServiceListener;

/**
 * A view of the click trader's ladder columns for one contract: the contract shown and the
 * column model of its table. Column titles that depend on the contract's market data service are
 * kept up to date through titleUpdater.
 */
public abstract class PercentLookup {

   private volatile Contract2 contract;
   private final TableColumnModel columnModel;

   protected PercentLookup(Contract2 contract, TableColumnModel columnModel) {
      this.contract = contract;
      this.columnModel = columnModel;
   }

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

   static Contract2 getContract(PercentLookup view) {
      return view.contract;
   }

   static TableColumnModel getColumnModel(PercentLookup view) {
      return view.columnModel;
   }
}
