/*
 * TimePeriodModel for a CustomPeriodPanel. Reads delegate to the model of the owner's
 * PeriodComboBox. setPeriod adds the period to the customize list while the window is showing, and
 * selects it otherwise.
 */
package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;
import solleza.settings.TimePeriodData;

class CustomTimePeriod extends TimePeriodModel {
   final CustomPeriodPanel owner;

   CustomTimePeriod(CustomPeriodPanel panel) {
      this.owner = panel;
   }

   private TimePeriodModel resolveItem() {
      return this.owner.getOwnerPanel().getModel();
   }

   @Override
   public void setPeriod(TimePeriod period) {
      // The period is paired with Bars.DEFAULT and false. The contains check below compares this
      // whole value, so a period already listed is not added to the store a second time.
      TimePeriodData data = new TimePeriodData(period, solleza.settings.Bars.DEFAULT.getValue(), false);
      if (this.owner.isWindowShowing()) {
         if (!CustomPeriodPanel.periodDataOf(this.owner).contains(data)) {
            CustomPeriodPanel.periodStoreOf(this.owner).addPeriod(period);
            if (this.owner.isModified()) {
               CustomPeriodPanel.periodDataOf(this.owner).add(data);
            }

            // Both branches reset the panel before repacking, so the list is rebuilt even when
            // nothing was added.
            this.owner.reset();
         } else {
            this.owner.reset();
         }

         this.owner.repack();
         return;
      }

      CustomPeriodPanel.selectPeriod(this.owner, data);
   }

   @Override
   public TimePeriod getPeriod() {
      return this.resolveItem().getPeriod();
   }

   @Override
   public TimePeriod getMinPeriod() {
      return this.resolveItem().getMinPeriod();
   }
}
