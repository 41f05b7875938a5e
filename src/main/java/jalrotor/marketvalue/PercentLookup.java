package jalrotor.marketvalue;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

import javax.swing.JComponent;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The insured deposit header tooltip: the column's text for its table, with the link text pointing
 * at the insured deposit page when the session has one.
 */
class PercentLookup extends ESGDisplayConfig {
   final MInsuredDeposit column;
   final JComponent table;

   PercentLookup(MInsuredDeposit column, JComponent anchor, TooltipPolicy policy, JComponent[] targets, JComponent table) {
      super(anchor, policy, targets);
      this.column = column;
      this.table = table;
      refreshText();
   }

   /** Rebuilds the tip text from the column, e.g. after the table's rows changed. */
   void refreshText() {
      String text = MInsuredDeposit.tooltipTextOf(column, table);
      String url = MInsuredDeposit.toolTipUrlOf(column);
      String link = Tags.INSURED_DEPOSIT_LINK.getText();
      if (text != null && StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(link)) {
         text = text.replace(link, "<a href=\"" + url + "\">" + link + "</a>");
      }
      setTipText(text);
   }
}
