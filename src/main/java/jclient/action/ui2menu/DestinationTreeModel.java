package jclient.action.ui2menu;

import javax.swing.JFrame;

import jclient.ClientContext;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The file menu's logout item: ends the session and its connection to the server and closes the
 * main window, leaving the program running.
 */
class DestinationTreeModel extends ActionBase {

   DestinationTreeModel(Tag tag) {
      super(tag);
   }

   @Override
   public void execute() {
      ClientContext context = ClientContext.getInstance();
      context.close(true);
      JFrame frame = ClientContext.getMainWindow();
      if (frame != null) {
         frame.dispose();
      }
   }
}
