/*
 * Reacts when focus leaves a component and moves to the dialog's focus target while the dialog is
 * showing. The work is handed to a FocusLostTask through StringUtils.runLater rather than done
 * inside the event.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

class ComboFocusHandler extends FocusAdapter {
   final CustomTimePeriodDialog combo;

   ComboFocusHandler(CustomTimePeriodDialog dialogCombo) {
      this.combo = dialogCombo;
   }

   @Override
   public void focusLost(FocusEvent event) {
      Component opposite = event.getOppositeComponent();
      if (opposite == CustomTimePeriodDialog.focusTargetOf(this.combo)) {
         if (this.combo.isShowing()) {
            // The opposite component already equals the focus target here, so this flag is false
            // only when the focus target and the excluded component are the same object.
            boolean notExcluded = opposite != CustomTimePeriodDialog.excludedComponentOf(this.combo);
            StringUtils.runLater(new FocusLostTask(this, notExcluded));
         }
      }
   }
}
