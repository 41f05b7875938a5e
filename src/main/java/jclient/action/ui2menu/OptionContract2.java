package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import twslaunch.autorestart.AutoRestart;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The file menu's auto restart item: asks for the program's restart, after which the item stays
 * disabled.
 */
class OptionContract2 extends ActionBase {

   final FileMenu menu;

   OptionContract2(FileMenu menu, Tag tag, boolean enabled) {
      super(tag, enabled && !AutoRestart.isRestartPending());
      this.menu = menu;
   }

   @Override
   protected void performAction(ActionEvent event) {
      if (AutoRestart.requestRestart()) {
         getContext().lifecycle().restart();
      }
      setEnabled(false);
   }
}
