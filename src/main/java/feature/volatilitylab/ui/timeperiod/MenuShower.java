package feature.volatilitylab.ui.timeperiod;

/**
 * Shows the combo's menu once the event that asked for it is done; nothing when the menu was
 * dropped meanwhile.
 */
class MenuShower implements Runnable {
   final PeriodComboBox owner;

   MenuShower(PeriodComboBox owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      CustomizeMenu menu = PeriodComboBox.menuOf(this.owner);
      if (menu != null) {
         menu.setVisible(true);
         menu.toFront();
      }
   }
}
