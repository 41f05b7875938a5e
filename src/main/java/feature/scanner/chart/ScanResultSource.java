package feature.scanner.chart;

import com.ib.odm.bond.Bond;

import java.util.List;

import scanner.chart.ScanMetrics;

/**
 * Gives the bonds of the current scan result that a scanner chart plots.
 */
public interface ScanResultSource {

   /** The bonds to plot for the given metrics, in result order; never null. */
   List<Bond> getBonds(ScanMetrics metrics);
}
