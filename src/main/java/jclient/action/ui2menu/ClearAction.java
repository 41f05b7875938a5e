package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import feature.selector.SelectorCategory;

import jclient.action.SelectorAction;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Stands in the file menu for the file placeholder selector while none is registered: choosing it
 * selects that selector category.
 */
class ClearAction extends ActionBase {

   ClearAction(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      new SelectorAction(getContext(), SelectorCategory.FILE_PLACEHOLDER).actionPerformed(event);
   }
}
