package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.MainWindow;
import jclient.OrderRow;
import jclient.PageHost;

import pelbetec.HotkeyAction;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * The page edit menu's show description item: shows the description of the item selected in the
 * tab window of the page, or in the active tab window; in a main window, of the row selected in
 * its current page.
 */
class QuoteService extends ActionBase {

   final ClientContext context;
   final PageHost host;

   QuoteService(Tag tag, ClientContext context, PageHost host) {
      super(tag);
      this.context = context;
      this.host = host;
   }

   @Override
   protected void performAction(ActionEvent event) {
      ClientContext client = context != null ? context : ClientContext.getInstance();
      MainWindow window = HotkeyAction.findAncestor(MainWindow.class, event != null ? event.getSource() : null);
      BlotterComponent page = window == null ? null : window.currentPage();
      ActivatableContainer container = host instanceof ActivatableContainer ? (ActivatableContainer) host : null;
      if (container == null && page != null) {
         OrderRow[] rows = page.getSelectedRows();
         if (rows.length > 0) {
            client.getServices().getDescriptionService().show(client.getSession().getAccount(), rows[0]);
         }
         return;
      }
      if (container == null) {
         Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
         container = focus instanceof ActivatableContainer ? (ActivatableContainer) focus
               : (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, focus);
      }
      if (container != null) {
         PageEditMenu.showDescriptionFor(client, container);
      }
   }
}
