/*
 * Shows a contract's details for a comparable-bonds panel in a second dialog owned by the panel's
 * main dialog. On first use with flags set, the dialog and its DetailsPanel are created and stored
 * on the owner through its static accessors, so later calls reuse them. Content lookups go to the
 * owner's host.
 */
package trader.order.confirm.muni;

import javax.swing.JDialog;

import jclient.Contract2;
import jclient.ContractDetailsHost;

import belvalio.AbstractContent;

import veldaren.DetailsPanel;

import jutils.StringUtils;

class DialogOpener implements ContractDetailsHost
{  final ComparableBondsPanel2 owner;
   DialogOpener(ComparableBondsPanel2 owner)
   {  this.owner = owner;
   }

   @Override
   public AbstractContent getOrMakeContent()
   {  return owner.getHost().getOrMakeContent();
   }

   @Override
   public void openDetails( Contract2 contract,
         Runnable done)
   {  StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if (flags != null)
      {if (ComparableBondsPanel2.getDetailsDialog(owner)
            == null)
      {
         ComparableBondsPanel2.setDetailsDialog(owner, new JDialog(ComparableBondsPanel2.getDialog(owner)));
         ComparableBondsPanel2.setDetailsPanel(owner, new DetailsPanel(new ClearingHandler(this)));
         ComparableBondsPanel2.getDetailsDialog(owner)
            .setContentPane(ComparableBondsPanel2.getDetailsPanel(owner));
      }

         if (ComparableBondsPanel2.getDetailsDialog(owner) == null)
         {
            return;
         }
         ComparableBondsPanel2.getDetailsPanel(owner).showContract(contract, done);
         // The dialog is centred on the main dialog only while hidden, so an open dialog keeps its
         // place when another contract is shown.
         if (!ComparableBondsPanel2.getDetailsDialog(owner).isVisible())
         {
            ComparableBondsPanel2.getDetailsDialog(owner)
               .setLocationRelativeTo(ComparableBondsPanel2.getDialog(owner));
         }
      }

      // This runs whatever the flags are. With flags null nothing above creates the dialog, so it
      // must already exist on the owner.
      ComparableBondsPanel2.getDetailsDialog(owner).setVisible(true);
   }
}
