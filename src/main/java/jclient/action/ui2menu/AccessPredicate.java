package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The file menu's settings item: opens the session's settings dialog. */
class AccessPredicate extends ActionBase {

   AccessPredicate(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      getContext().getSettingsDialog().open();
   }
}
