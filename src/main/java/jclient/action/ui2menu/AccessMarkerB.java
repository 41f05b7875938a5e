package jclient.action.ui2menu;

import javax.swing.SwingUtilities;

import jfix.ClientEvent;

import jutils.Listener;

/**
 * Rebuilds the file menu when a feature of the session is switched, since the workspace
 * templates and restart items depend on the features.
 */
class AccessMarkerB implements Listener<ClientEvent> {

   final FileMenu menu;

   AccessMarkerB(FileMenu menu) {
      this.menu = menu;
   }

   @Override
   public void onStateChanged(ClientEvent event) {
      SwingUtilities.invokeLater(() -> {
         if (menu.getItemCount() > 0) {
            menu.buildMenu();
         }
      });
   }
}
