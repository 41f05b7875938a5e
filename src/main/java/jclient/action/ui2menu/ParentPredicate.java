package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The file menu's options item: opens the session's settings dialog at its options page. */
class ParentPredicate extends ActionBase {

   ParentPredicate(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      Object source = event == null ? null : event.getSource();
      java.awt.Window parent = source instanceof Component ? SwingUtilities.getWindowAncestor((Component) source) : null;
      getContext().getSettingsDialog().open(getTag().getKey(), parent);
   }
}
