package feature.blotter.crossorder;

import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Batch handler that asks for confirmation of each valid pair, then transmits it if allowed. The
 * dialog closes only when every pair succeeds.
 */
class CrossOrderConfirmHandler implements NameMatchPredicate {

    final DatePanel dialog;

    CrossOrderConfirmHandler( DatePanel panel )
    {
      dialog = panel;
    }

    @Override
    public void onResults( List<feature.crossorder.OrderPair> results )
    {
      // The dialog is closed only when no pair kept it open
      boolean dispose = true;

         for (feature.crossorder.OrderPair orderPair : results)
         {
            // Short-circuit evaluation means confirmation is asked only for pairs that pass
            // validatePair.
            if (!DatePanel.validatePair(dialog, orderPair) || !validateAndSend(orderPair))
            {
               dispose = false;
            }
            else if (DatePanel.isTransmitAllowed(dialog, orderPair))
            {
               DatePanel.transmitPair(dialog, orderPair, true);
               // The first leg times the source ratio is compared with the source size. For
               // example, with ratio 2, a leg of 50 and a source of 100 the sizes match, and the
               // dialog may close.
               boolean sizeMatches = orderPair.getFirst().getSize().getAmount().multiply((long) DatePanel.getSourceOrder(dialog).getRatio())
                  .isEqualTo(DatePanel.getSourceOrder(dialog).getSize().getAmount());

                  if (!sizeMatches)
                  {
                     dispose = false;
                  }
            }
         }

         // Disposal is posted to the event thread. An empty result list disposes the dialog.
         if (dispose)
         {
            SwingUtilities.invokeLater(new DisposeTask(this));
         }
    }

    private boolean validateAndSend(feature.crossorder.OrderPair orderPair) {
        // Both orders are marked confirmed before the dialog is shown, whatever the answer.
        orderPair.getFirst().getAttributes().setConfirmed(true);
        orderPair.getSecond().getAttributes().setConfirmed(true);
        return CrossOrderConfirmDialog.confirm(DatePanel.getOwnerWindow(this.dialog), orderPair.getFirst(), orderPair.getSecond(), Order.CROSS);
    }

    @Override
    public void onError( String error )
    {
      // Errors are shown in the dialog, which stays open.
      DatePanel.showError(dialog, error);
    }
}
