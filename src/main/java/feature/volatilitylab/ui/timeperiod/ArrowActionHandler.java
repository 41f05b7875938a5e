package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The combo's arrow button opens its menu, or closes it when open.
 */
class ArrowActionHandler implements ActionListener {
   final PeriodComboBox owner;

   ArrowActionHandler(PeriodComboBox owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      PeriodComboBox.toggleMenuFor(this.owner);
   }
}
