package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.CancelAction;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The edit menu's cancel item: cancels the working orders selected in the window the menu
 * belongs to.
 */
class PercentLookup extends ActionBase {

   PercentLookup(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      Object source = event != null ? event.getSource() : null;
      if (!(source instanceof Component)) {
         return;
      }
      try {
         CancelAction.INSTANCE.perform(ClientContext.getInstance(), (Component) source);
      } catch (ActionException e) {
         StringUtils.reportError("can't cancel the selected orders: " + e.getMessage());
      }
   }
}
