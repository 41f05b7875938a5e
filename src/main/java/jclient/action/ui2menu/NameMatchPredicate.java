package jclient.action.ui2menu;

import javax.swing.JFrame;

import jclient.ClientContext;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The file menu's exit item: ends the session, closes the connection to the server and closes the
 * main window.
 */
class NameMatchPredicate extends ActionBase {

   NameMatchPredicate(Tag tag) {
      super(tag);
   }

   @Override
   public void execute() {
      ClientContext context = ClientContext.getInstance();
      // Already closing: a second exit has nothing left to do.
      if (context.lifecycle().isClosing()) {
         return;
      }
      context.lifecycle().setClosing(true);
      context.close(true);
      JFrame frame = ClientContext.getMainWindow();
      if (frame != null) {
         frame.dispose();
      }
   }
}
