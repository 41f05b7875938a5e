package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import feature.desktop.Desktop;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The file menu's trading mode item: switches the trading mode of the menu's desktop. */
class ButtonActionHandler extends ActionBase {

   final FileMenu menu;

   ButtonActionHandler(FileMenu menu, Tag tag) {
      super(tag);
      this.menu = menu;
   }

   @Override
   protected void performAction(ActionEvent event) {
      Desktop desktop = FileMenu.getDesktopFor(menu);
      if (desktop != null) {
         desktop.setTradingMode(!desktop.isTradingMode());
      }
      menu.release();
   }
}
