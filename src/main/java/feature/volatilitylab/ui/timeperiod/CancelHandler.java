/*
 * A listener that holds its menu and passes each Cancel press to the menu's static cancelFor; it
 * keeps no state of its own.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The menu's Cancel button: drops the sections' edits.
 */
class CancelHandler implements ActionListener {
   final CustomizeMenu menu;

   CancelHandler(CustomizeMenu menu) {
      this.menu = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      CustomizeMenu.cancelFor(this.menu);
   }
}
