/*
 * Handles a finished cross-order batch in auto mode. Each pair is validated, confirmed when that
 * message is enabled, transmitted with the flag true when allowed, and checked for a full size
 * match. The dialog is closed only if every pair passes. Errors are shown on the dialog.
 */
package feature.blotter.crossorder;

import feature.messages.Messages;

import java.util.List;

import javax.swing.SwingUtilities;

class CrossOrderAutoHandler implements NameMatchPredicate {

   final DatePanel dialog;

   CrossOrderAutoHandler(DatePanel panel)
   {
      dialog = panel;
   }

   @Override
   public void onResults(List<feature.crossorder.OrderPair> results)
   {
      // The dialog is closed only when no pair kept it open
      boolean dispose = true;

         // Every pair is processed even after one fails, so the other valid pairs still transmit.
         for (feature.crossorder.OrderPair o : results)
         {
            if (!DatePanel.validatePair(dialog, o))
            {
               dispose = false;
            }
            else if (Messages.CROSS_CONFIRMATION.isEnabled() && !Messages.CROSS_CONFIRMATION.confirm(o))
            {
               // A declined confirmation keeps the dialog open, and that pair is not transmitted.
               dispose = false;
            }
            else
            {
               if (DatePanel.isTransmitAllowed(dialog, o))
               {
                  DatePanel.transmitPair(dialog, o, true);
               }

               // A pair that passed but was not allowed to transmit can still let the dialog close
               // if its size matches. Example: ratio 3, a first leg of 30 and a source of 90
               // match.
               boolean sizeMatches = o.getFirst().getSize().multiply((long) DatePanel.getSourceOrder(dialog).getRatio())
                  .isEqualTo(DatePanel.getSourceOrder(dialog).getSize());

               if (!sizeMatches)
               {
                  dispose = false;
               }
            }
         }

         if (dispose)
         {
            // Deferred to the Swing event thread, so the dialog closes after this callback has
            // returned.
            SwingUtilities.invokeLater(new AutoDisposeTask(this));
         }
   }

   @Override
   public void onError(String error)
   {
      DatePanel.showError(dialog, error);
   }

}
