package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.MainWindow;

import pelbetec.ActionException;
import pelbetec.CancelAction;
import pelbetec.HotkeyAction;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The edit menu's cancel item: cancels the working orders selected in the current page of the
 * main window the menu belongs to.
 */
class PercentLookup extends ActionBase {

   PercentLookup(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      MainWindow window = HotkeyAction.findAncestor(MainWindow.class, event != null ? event.getSource() : null);
      BlotterComponent page = window == null ? null : window.currentPage();
      if (page == null) {
         return;
      }
      try {
         CancelAction.INSTANCE.perform(ClientContext.getInstance(), page.getCustomTable());
      } catch (ActionException e) {
         StringUtils.reportError("can't cancel the selected orders: " + e.getMessage());
      }
   }
}
