package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.PageHost;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The page edit menu's paste item: the host pastes the copied tickers into the page. */
class corpEventsKey extends ActionBase {

   final PageHost host;

   corpEventsKey(Tag tag, PageHost host) {
      super(tag);
      this.host = host;
   }

   @Override
   protected void performAction(ActionEvent event) {
      PageEditMenu.pastePageTickerFor(host);
   }
}
