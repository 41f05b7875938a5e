package jclient.action.ui2menu;

import java.awt.event.ActionEvent;

import jclient.PageHost;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The page edit menu's copy item: the host copies the selected tickers of the page. */
class holidaysKey extends ActionBase {

   final PageHost host;

   holidaysKey(Tag tag, PageHost host) {
      super(tag);
      this.host = host;
   }

   @Override
   protected void performAction(ActionEvent event) {
      PageEditMenu.copyPageTickerFor(host);
   }
}
