package jclient.action.ui2menu;

import java.util.List;

import javax.swing.JMenu;

import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.workspace.TraderWorkspacesManager;

/**
 * The file menu's submenu of saved workspaces; choosing one switches the session to it. The
 * registry of the window the file menu belongs to supplies it.
 */
public class FileSubMenu extends JMenu {

   public FileSubMenu() {
      super(Tags.WORKSPACES.getText());
      addMenuListener(new javax.swing.event.MenuListener() {
         @Override
         public void menuSelected(javax.swing.event.MenuEvent e) {
            fill();
         }

         @Override
         public void menuDeselected(javax.swing.event.MenuEvent e) {
         }

         @Override
         public void menuCanceled(javax.swing.event.MenuEvent e) {
         }
      });
   }

   /** Lists the saved workspaces; the list is read again each time the submenu opens. */
   void fill() {
      removeAll();
      TraderWorkspacesManager.init();
      List<String> names = TraderWorkspacesManager.getWorkspaces();
      for (String name : names) {
         add(name).addActionListener(e -> jclient.AppContext.getInstance().switchWorkspace(name, true));
      }
      setEnabled(ClientContext.hasInstance());
   }
}
