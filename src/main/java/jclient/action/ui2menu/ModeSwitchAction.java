package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.readonly.ReadOnlyState;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The mode switch item shown in read-only mode: switches the session out of read-only mode. */
class ModeSwitchAction extends ActionBase {

   ModeSwitchAction(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      twslaunch.jclient.readonly.ReadOnlyState.setReadOnly(!ReadOnlyState.isActive());
   }
}
