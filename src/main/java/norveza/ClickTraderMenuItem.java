/*
 * Window menu entry for a click trader. The window title gets " - " plus the contract's display
 * name when the trader's contract is defined, while getLabel returns only the base title without
 * that suffix.
 */
package norveza;

import java.awt.Window;

import jclient.Contract2;

import veldaren.WindowMenuItem;

import jutils.StringUtils;

class ClickTraderMenuItem extends WindowMenuItem {
   final ClickTrader clickTrader;

   @Override
   protected String getTitleSuffix() {
      return Contract2.isUndefined(ClickTrader.contractOf(this.clickTrader))?StringUtils.EMPTY:" - " + ClickTrader.contractOf(this.clickTrader).getDisplayName();
   }

   ClickTraderMenuItem(ClickTrader clickTrader, Window window, String title) {
      super(window, title);
      this.clickTrader = clickTrader;
   }

   @Override
   public String getLabel() {
      return this.getBaseTitle();
   }
}
