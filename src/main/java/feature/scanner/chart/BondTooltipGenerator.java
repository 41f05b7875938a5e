package feature.scanner.chart;

import com.ib.odm.bond.Bond;

import ia.QuoteTextBuilder;

import jclient.Contract2;
import jclient.ClientContext;

import jutils.DecimalFormatter;

import trader.common.tag.Tags;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Generates tool tips for our chart.
 */
public class BondTooltipGenerator implements XYToolTipGenerator {

   // text formatter
   private static final DecimalFormatter formatter = new DecimalFormatter();
   
   /**
    * Ctor
    */
   public BondTooltipGenerator() {
   }

   @Override
   public String generateToolTip(XYDataset dataset, int series, int item) {
      // With flags set, a dataset of another type gives no tooltip. With null flags it is cast
      // unchecked and throws.
      String[] arr_s = ScannerPlot.getFlags();
      
      XYDataset ds = dataset;
      
      if( arr_s != null ) {
         if( !( ds instanceof ScanResultDataset ) )
            return null;
         
         ds = dataset;
      }
      ScanResultDataset idataset = (ScanResultDataset)ds;

      Bond b = idataset.getBond(series, item);
      // No bond at that position means no tooltip.
      if (b == null) {
         return null;
      }

      // find the bond contract
      Contract2 c = ClientContext.getInstance().getContracts().find(b.conid().getConid());
      
      // use the bond label if the contract is not available
      String title = Contract2.isEmpty(c) ? b.label() : c.getSymbol() + " " + c.getDisplayName(true);
      
      StringBuilder sb = new StringBuilder();
      sb.append("<html><table cellpadding=\"0\">");

      // split the title into two header rows where the security label starts
      if (arr_s != null && Contract2.isEmpty(c)) {
         appendHeaderRow(sb, title);
      }
      else if (arr_s != null && c.getSecDef() == null){
         appendHeaderRow(sb, title);
      }
      else if (arr_s != null && c.getSecDef().getLabel() == null)
         appendHeaderRow(sb, title);
      else if ((arr_s != null ? title : c.getSecDef().getLabel()).lastIndexOf(c.getSecDef().getLabel()) > 0) {
         // lastIndexOf splits at the final occurrence when the label text repeats in the title.
         appendHeaderRow(sb, title.substring(0, title.lastIndexOf(c.getSecDef().getLabel())));
         appendHeaderRow(sb, title.substring(title.lastIndexOf(c.getSecDef().getLabel())));
         if (arr_s == null)
            appendHeaderRow(sb, title);
      }
      else {
         appendHeaderRow(sb, title);
      }
      
      // add the bond data
      appendRow(sb, Tags.TIME_TO_MATURITY.getText(), formatValue(b.ttm()));
      appendRow(sb, Tags.OAS.getText(), formatValue(b.oas()));
      appendRow(sb, Tags.DURATION.getText(), formatValue(b.duration()));
      appendRow(sb, Tags.YIELD_TO_WORST.getText(), formatValue(b.ytw()));

      // build the tooltip text
      return QuoteTextBuilder.toHtml(sb);
   }
   
   /**
    * Formats the value; NaN, infinite and maximal values give the not-available text.
    * @param val
    */
   private String formatValue(double val) {
      // With flags set, positive and negative infinity, NaN and Double.MAX_VALUE give the
      // not-available text. With null flags only positive infinity does, and NaN is formatted.
      String[] arr_s = ScannerPlot.getFlags();
      
      // Nothing exceeds positive infinity, so cmp is 0 for positive infinity and -1 otherwise.
      int cmp = val > Double.POSITIVE_INFINITY ? 1 : val == Double.POSITIVE_INFINITY ? 0 : -1;
      
      if( arr_s != null ) {
         if( cmp == 0 )
            return Tags.NOT_AVAILABLE.getText();
         
         cmp = Double.isNaN(val) ? 1 : 0;
      }

      if( arr_s != null ) {
         if( cmp != 0 )
            return Tags.NOT_AVAILABLE.getText();
         
         cmp = val > Double.NEGATIVE_INFINITY ? 1 : val == Double.NEGATIVE_INFINITY ? 0 : -1;
      }

      if( arr_s != null ) {
         if( cmp == 0 )
            return Tags.NOT_AVAILABLE.getText();
         
         cmp = val > Double.MAX_VALUE ? 1 : val == Double.MAX_VALUE ? 0 : -1;
      }

      if( cmp != 0 )
         return formatter.format(val);
      
      return Tags.NOT_AVAILABLE.getText();
   }
   
   /**
    * Appends a two-column row with the given label and value to our tooltip.
    * @param sb
    * @param label
    * @param value
    */
   private static void appendRow(StringBuilder sb, String label, String value) {
      // Only the label is escaped; the value is appended as given, so it must already be valid
      // HTML text.
      sb.append("<tr>").append("<td align='left'>")
         .append("<span style=\"font-size:smaller\">").append(QuoteTextBuilder.escape(label));
      sb.append("</span></td>");
      
      sb.append("<td align='left'>")
        .append("<span style=\"font-size:smaller\">").append(value)
          .append("</span></td>").append("</tr>");
   }
   
   /**
    * Appends a bold row spanning both columns.
    * @param sb
    * @param value
    */
   private static void appendHeaderRow ( StringBuilder sb, String value) {
      // The value is appended unescaped; bold comes from both the style and the b tag.
      sb.append("<tr>").append("<td align='left' colspan='2'>")
         .append("<span style=\"font-weight:bold;font-size:smaller\">")
            .append("<b>").append(value).append("</b>")
            .append("</span></td></tr>");
   }
}
