package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.CancelEvent;
import jclient.CancelSource;
import jclient.PageHost;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The edit menu's cut item: the host gets a cancel event tagged CUT, so it handles the cut through
 * its cancel path.
 */
class DefinitionSource extends ActionBase {

   final PageHost host;

   DefinitionSource(Tag tag, PageHost host) {
      super(tag);
      this.host = host;
   }

   @Override
   protected void performAction(ActionEvent event) {
      host.onCancel(new CancelEvent(event, CancelSource.CancelTag.CUT));
   }
}
