package jclient.action.ui2menu;

import pelbetec.RowSorter;
import pelbetec.SimpleRowSorter;

import trader.common.tag.Tags;

import veldaren.WorkspaceMenu;

/**
 * The file menu's submenu of saved workspaces (a WorkspaceMenu, listed again each time it opens);
 * choosing one switches the session to it. The registry of the window the file menu belongs to
 * supplies it.
 */
public class FileSubMenu extends WorkspaceMenu {

   public FileSubMenu() {
      super(Tags.WORKSPACES, RowSorter.isAvailable() ? RowSorter.create("") : new SimpleRowSorter(""));
      addMenuListener(new javax.swing.event.MenuListener() {
         @Override
         public void menuSelected(javax.swing.event.MenuEvent e) {
            refresh();
         }

         @Override
         public void menuDeselected(javax.swing.event.MenuEvent e) {
         }

         @Override
         public void menuCanceled(javax.swing.event.MenuEvent e) {
         }
      });
   }
}
