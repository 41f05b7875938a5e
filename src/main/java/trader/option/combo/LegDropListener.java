/*
 * Drop target for a leg table. On drag-enter it accepts a copy only when the data carries
 * contracts and the context is not full. On drop it adds each carried contract with the fixed
 * arguments null, 1 and false. It reports success only if at least one addLeg call returned true,
 * and runs the follow-up only in that case.
 */
package trader.option.combo;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import jclient.Contract2;
import trader.common.data.ContractTransferable;

/** Takes contracts dropped on a leg table as new legs of the combo; then runs the follow-up, where given. */
class LegDropListener extends DropTargetAdapter {
   final ComboContext context;
   final Runnable afterDrop;

   LegDropListener(ComboContext context, Runnable afterDrop) {
      this.context = context;
      this.afterDrop = afterDrop;
   }

   @Override
   public void dragEnter(DropTargetDragEvent e) {
      // A full context rejects the drag so no drop is offered, but drop does not check fullness
      // again and relies on each addLeg result instead.
      if (e.isDataFlavorSupported(ContractTransferable.CONTRACT_FLAVOR) && !context.isFull()) {
         e.acceptDrag(DnDConstants.ACTION_COPY);
      } else {
         e.rejectDrag();
      }
   }

   @Override
   public void drop(DropTargetDropEvent e) {
      if (!e.isDataFlavorSupported(ContractTransferable.CONTRACT_FLAVOR)) {
         e.rejectDrop();
         return;
      }
      e.acceptDrop(DnDConstants.ACTION_COPY);
      // Stays false if the transfer throws or no contract is taken. The drop then completes as
      // failed and afterDrop is skipped.
      boolean added = false;
      try {
         Transferable t = e.getTransferable();
         ContractTransferable data = (ContractTransferable) t.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
         for (Contract2 c : data.getContracts()) {
            added |= context.addLeg(c, null, 1, false);
         }
      } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException ex) {
         ComboContext.logger().warn("leg drop failed", ex);
      }
      e.dropComplete(added);
      if (added && afterDrop != null) {
         afterDrop.run();
      }
   }
}
