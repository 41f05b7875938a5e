/*
 * Handles a finished cross-order batch in manual mode. Each valid pair is transmitted with the
 * flag false when allowed. The dialog closes only if every pair was valid, allowed and
 * size-matched. Errors are shown on the dialog.
 */
package feature.blotter.crossorder;

import java.util.List;

import javax.swing.SwingUtilities;

class CrossOrderManualHandler implements NameMatchPredicate {

    final DatePanel dialog;

    CrossOrderManualHandler( DatePanel panel )
    {
      dialog = panel;
    }

    @Override
    public void onResults( List<feature.crossorder.OrderPair> result )
    {
      // The dialog is closed only when no pair kept it open
      boolean dispose = true;

         // There is no confirmation step here. A valid pair that may not transmit also keeps the
         // dialog open.
         for (feature.crossorder.OrderPair orderPair : result)
         {
            if (!DatePanel.validatePair(dialog, orderPair))
            {
               dispose = false;
            }
            else if (DatePanel.isTransmitAllowed(dialog, orderPair))
            {
               DatePanel.transmitPair(dialog, orderPair, false);
               // With ratio 2, a leg of 50 and a source of 100 the sizes match, and the dialog
               // may close.
               boolean sizeMatches = orderPair.getFirst().getSize().multiply((long) DatePanel.getSourceOrder(dialog).getRatio())
                  .isEqualTo(DatePanel.getSourceOrder(dialog).getSize());

                  if (!sizeMatches)
                  {
                     dispose = false;
                  }
            }
            else
            {
               dispose = false;
            }
         }

         if (dispose)
         {
            // Deferred to the Swing event thread, so the dialog closes after this callback has
            // returned.
            SwingUtilities.invokeLater(new ManualDisposeTask(this));
         }

    }

    @Override
    public void onError( String error )
    {
      DatePanel.showError(dialog, error);
    }

}
