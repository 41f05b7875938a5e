package norveza;

import java.awt.Window;

import jclient.Contract2;

import veldaren.WindowMenuItem;

import jutils.StringUtils;

class ClickTraderMenuItem extends WindowMenuItem {
   final ClickTrader clickTrader;

   @Override
   protected String getTitleSuffix() {
      // Appends " - " and the contract's display name, or nothing while the contract is undefined.
      return Contract2.isUndefined(ClickTrader.contractOf(this.clickTrader))?StringUtils.EMPTY:" - " + ClickTrader.contractOf(this.clickTrader).getDisplayName();
   }

   ClickTraderMenuItem(ClickTrader clickTrader, Window window, String title) {
      // Set before super() so that getTitleSuffix sees it if the superclass constructor calls it.
      this.clickTrader = clickTrader;
      super(window, title);
   }

   @Override
   public String getLabel() {
      return this.getBaseTitle();
   }
}
