package feature.scanner.chart;

import java.text.NumberFormat;

import jutils.DecimalFormatter;

/**
 * Axis that formats its values with the "#0.00Y" pattern.
 */
class YieldRangeAxis extends ScannerRangeAxis {

   // the owner
   final ScannerPlot plot;
   
   /**
    * Ctor
    * @param _plot
    * @param alternateLabels
    */
   YieldRangeAxis( ScannerPlot _plot, boolean alternateLabels) {
       super(alternateLabels);
       plot = _plot;
   }
       
   @Override
   public NumberFormat createNumberFormat() {
       // A new formatter on every call. The markers use getValueFormat, so this pattern does not
       // reach them.
       return new DecimalFormatter( "#0.00Y");
   }
}
