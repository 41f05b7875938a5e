package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import trader.action.ActionBase;
import trader.tab.ActivatableContainer;

/**
 * The file menu's window item: lists the session's tab windows and brings the one chosen to the
 * front. The file menu enables it only while there is more than one.
 */
class ExpirationKey extends ActionBase {

   final FileMenu menu;

   ExpirationKey(FileMenu menu, String label) {
      super(label);
      this.menu = menu;
   }

   @Override
   protected void performAction(ActionEvent event) {
      java.util.List<ActivatableContainer> containers = getContext().getTabManager().getContainers();
      if (containers.isEmpty()) {
         return;
      }
      String[] titles = new String[containers.size()];
      for (int i = 0; i < titles.length; i++) {
         titles[i] = (i + 1) + " " + containers.get(i).getTitle();
      }
      Object chosen = JOptionPane.showInputDialog(menu.getTopLevelAncestor(), null, getLabel(),
            JOptionPane.PLAIN_MESSAGE, null, titles, titles[0]);
      for (int i = 0; i < titles.length; i++) {
         if (titles[i].equals(chosen)) {
            containers.get(i).bringToFront();
         }
      }
   }
}
