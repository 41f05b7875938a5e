package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The menu's Save button: keeps the sections' edits.
 */
class SaveHandler implements ActionListener {
   final CustomizeMenu menu;

   SaveHandler(CustomizeMenu menu) {
      this.menu = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      CustomizeMenu.saveFor(this.menu);
   }
}
