package feature.volatilitylab.ui.timeperiod;

import javax.swing.DefaultButtonModel;

/**
 * The arrow button shows pressed while the combo's menu is open.
 */
class ArrowButtonModel extends DefaultButtonModel {
   final PeriodComboBox owner;

   ArrowButtonModel(PeriodComboBox owner) {
      this.owner = owner;
   }

   @Override
   public boolean isPressed() {
      return super.isPressed() || PeriodComboBox.isMenuShowingFor(this.owner);
   }

   @Override
   public boolean isArmed() {
      return super.isArmed() || PeriodComboBox.isMenuShowingFor(this.owner);
   }
}
