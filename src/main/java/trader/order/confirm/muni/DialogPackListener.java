package trader.order.confirm.muni;

import javax.swing.JDialog;

import jclient.Contract2;

import jutils.StringUtils;

class DialogPackListener implements feature.description.DescriptionCallback
{
   final Contract2 row;
   final feature.description.DescriptionType descriptor;
   final ComparableBondsPanel2 owner;
   DialogPackListener(ComparableBondsPanel2 owner, 
        Contract2 row,
        feature.description.DescriptionType descriptor)
   {  this.owner = owner;
      this.row = row;
      this.descriptor = descriptor;
   }

   @Override
   public void descriptionChanged( Runnable done)
   {  StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      JDialog dialog = ComparableBondsPanel2.getDialog(owner);
      // With flags set, the description is refreshed and the dialog repacked only while it is
      // visible. With flags null it is repacked whenever the dialog exists.
      if (flags != null)
      {if (dialog != null && dialog
            .isVisible())
      {
         ComparableBondsPanel2.getDescriptionView(owner).setDescription(
            row.describe(null, descriptor));
         ComparableBondsPanel2.getDialog(owner).pack();
      }
   }
      else if (dialog != null)
      {
         ComparableBondsPanel2.getDialog(owner).pack();
      }

      // done is skipped when it is null. In every other case it is run.
      if (done == null)
      {
         return;
      }
      done.run();
   }
}
