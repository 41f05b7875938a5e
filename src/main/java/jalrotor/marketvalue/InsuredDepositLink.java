package jalrotor.marketvalue;

import jutils.StringUtils;

import twslaunch.jutils.holidaysKey;
import twslaunch.trader.common.ExternalBrowser;

/**
 * The link of the insured deposit tooltip: opens the column's insured deposit page, when it has one.
 */
class InsuredDepositLink extends holidaysKey {
   final HtmlTooltipPane pane;

   InsuredDepositLink(HtmlTooltipPane pane, String text) {
      super(text);
      this.pane = pane;
   }

   @Override
   public void onLinkClicked() {
      String url = MInsuredDeposit.toolTipUrlOf(pane.info.column);
      if (StringUtils.isNotEmpty(url)) {
         ExternalBrowser.open(url);
      }
   }
}
