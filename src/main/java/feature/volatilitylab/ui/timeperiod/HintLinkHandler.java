package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "customize" link of the menu's hint: starts editing the menu, so Save and Cancel show.
 */
class HintLinkHandler implements ActionListener {
   final CustomizeMenu menu;

   HintLinkHandler(CustomizeMenu menu) {
      this.menu = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (!this.menu.isCustomizing()) {
         CustomizeMenu.beginCustomizing(this.menu);
      }
   }
}
