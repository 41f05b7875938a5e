package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.PageHost;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The edit menu's insert row item: the host inserts a blank row.
 */
class RendererTooltipGenerator extends ActionBase {

   final PageHost host;

   RendererTooltipGenerator(Tag tag, PageHost host) {
      super(tag);
      this.host = host;
   }

   @Override
   protected void performAction(ActionEvent event) {
      host.onInsertRow();
   }
}
