/*
 * Runs later to update the table row held by a RowOwner with a contract. The owner's contract is
 * used unless Contract2.isUndefined reports it undefined, in which case the contract captured at
 * construction is used. For row id -2, every row in the owning BlotterComponent with that
 * contract's key gets the contract or a refresh, and the owner's row is destroyed; any other id is
 * removed from the pending rows and the row itself is updated.
 */
package feature.company;

import java.util.List;

import jclient.AbstractTableRow;
import jclient.BlotterComponent;
import jclient.Contract2;

import twslaunch.jutils.CollectionUtils2;

class PendingRemovalTask implements Runnable {
    final Contract2 contract;
     final RowOwner owner;

     PendingRemovalTask(RowOwner owner,
                     Contract2 contract) {
         this.owner = owner;
         this.contract = contract;
    }

     @Override
    public void run() {
      Contract2 contractToUpdate = !Contract2.isUndefined(RowOwner.getContract(owner)) ? RowOwner.getContract(owner)
          : contract;
      int userUiAction = RowOwner.getRow(owner).getRowId();
      if (userUiAction == -2) {
        Object container = RowOwner.getRow(owner).getOwnerComponent();
        if (container instanceof BlotterComponent) {
          List<AbstractTableRow> rowsAwaitingDeletion = ((BlotterComponent) container).getRows(contractToUpdate.getKey());
          // An empty or missing list skips the loop, but the row is still destroyed.
          if (!CollectionUtils2.isEmpty(rowsAwaitingDeletion)) {
            for (AbstractTableRow row : rowsAwaitingDeletion) {
              if (row instanceof ContractAwareRow) {
                ((ContractAwareRow) row).setContract(contractToUpdate);
              } else {
                row.refresh();
              }
            }
          }
        }
        RowOwner.getRow(owner).destroy();
        return;
      }
      // The row id is removed from the pending set before the row is updated.
      PendingRemovals.getPendingRows(owner.pendingRemovals).remove(RowOwner.getRow(owner).getRowId());
      if (RowOwner.getRow(owner) instanceof ContractAwareRow) {
        ((ContractAwareRow) RowOwner.getRow(owner)).setContract(contractToUpdate);
      } else {
        RowOwner.getRow(owner).refresh();
      }
    }
}
