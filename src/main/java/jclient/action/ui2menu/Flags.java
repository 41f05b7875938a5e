package jclient.action.ui2menu;

import javax.swing.SwingUtilities;

import twslaunch.jclient.readonly.ReadOnlyListener;

/**
 * Rebuilds the file menu when the session switches into or out of read-only mode, so the mode
 * switch item comes and goes with it.
 */
class Flags implements ReadOnlyListener {

   final FileMenu menu;

   Flags(FileMenu menu) {
      this.menu = menu;
   }

   @Override
   public void onReadOnlyChanged(boolean readOnly) {
      SwingUtilities.invokeLater(() -> {
         FileMenu.closeMenu(menu);
         menu.buildMenu();
      });
   }
}
