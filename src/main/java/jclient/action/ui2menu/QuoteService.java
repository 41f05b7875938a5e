package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.PageHost;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * The page edit menu's show description item: shows the description of the item selected in the
 * tab window of the page, or in the active tab window.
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
      ActivatableContainer container = host instanceof ActivatableContainer ? (ActivatableContainer) host : null;
      if (container == null) {
         Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
         container = focus instanceof ActivatableContainer ? (ActivatableContainer) focus
               : (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, focus);
      }
      if (container != null) {
         PageEditMenu.showDescriptionFor(context != null ? context : ClientContext.getInstance(), container);
      }
   }
}
