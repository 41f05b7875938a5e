package feature.volatilitylab.ui.timeperiod;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A left press on the combo's label opens its menu, or closes it when open, as the arrow does.
 */
class LabelMouseHandler extends MouseAdapter {
   final PeriodComboBox owner;

   LabelMouseHandler(PeriodComboBox owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      if (SwingUtilities.isLeftMouseButton(event) && this.owner.isEnabled()) {
         PeriodComboBox.toggleMenuFor(this.owner);
      }
   }
}
