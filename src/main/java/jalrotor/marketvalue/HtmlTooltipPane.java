/*
 * Builds the HTML text pane used as the insured deposit column's tooltip, taking its text and link
 * flag from the column and table held in info.
 */
package jalrotor.marketvalue;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import twslaunch.jutils.holidaysKey;

class HtmlTooltipPane extends holdingsExpiriesKey {
   final PercentLookup info;

   HtmlTooltipPane(PercentLookup info) {
      this.info = info;
   }

   @Override
   protected JTextPane buildPane() {
      StringUtils[] ar = MarketValueColumn.guard();
      // The second argument is true only when the column has a tooltip URL, and the pane gets one
      // InsuredDepositLink built with "#action".
      JTextPane p = HtmlPaneFactory.getInstance()
         .createPane(
            MInsuredDeposit.tooltipTextOf(this.info.column, this.info.table),
            StringUtils.isNotEmpty(MInsuredDeposit.toolTipUrlOf(this.info.column)),
            new holidaysKey[]{new InsuredDepositLink(this, "#action")}
         );
      // Links take this look-and-feel colour when it is set. The rule is added only to an
      // HTMLDocument, since other documents have no style sheet to extend.
      Color linkColor = UIManager.getColor("ToolTipHtmlLink.foreground");
      if (linkColor != null && ar == null) {
         if (p.getDocument() instanceof HTMLDocument) {
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.addRule(HtmlColors.linkRule(linkColor));
            ((HTMLDocument)p.getDocument()).getStyleSheet().addStyleSheet(styleSheet);
         }
      }

      return p;
   }
}
