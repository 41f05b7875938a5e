/*
 * Presents the bonds of a ScanResultSource as a single XY series: each item is a bond, its x is
 * the domain metric value and its y the range metric value from the current ScanMetrics. Lookups
 * ask the provider for the bond list again with the current metrics, so item indexes are positions
 * in that list. setMetrics and setProvider fire a DatasetChangeEvent so that listening charts
 * redraw.
 */
package feature.scanner.chart;

import com.ib.odm.bond.Bond;

import java.util.List;
import java.util.Objects;

import jclient.Contract2;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.xy.XYDataset;

import scanner.chart.ScanMetrics;
import feature.scanner.chart.ScanResultSource;

/**
 * Exposes bonds as series for the scatter plot generator
 */
public class ScanResultDataset extends AbstractDataset implements XYDataset {

   // series key
   private final String seriesKey = "SCAN_RESULT";
   
   /**
    * Every lookup queries this with the current metrics, so it must be set before the chart reads
    * the dataset.
    */
   private ScanResultSource provider;

   // the domain and range metrics of the bonds
   private ScanMetrics metrics;

   /**
    * ctor
    * @param provider
    * @param dataSource
    */
   public ScanResultDataset( ScanResultSource provider, ScanMetrics dataSource) {
      this.metrics = dataSource;
      this.provider = provider;
   }

   /**
    * Set the metrics.
    * @param metrics
    */
   public void setMetrics(ScanMetrics metrics) {
      String[] arr_s = ScannerPlot.getFlags();
      ScanMetrics scr = this.metrics;
      
      // With flags set, an equal metrics object (by Objects.equals) returns early with no event,
      // and a null one is neither stored nor announced.
      if( arr_s != null ) {
         if( Objects.equals( scr, metrics) )
            return;
         scr = metrics;
      }
      if( scr != null) {
         this.metrics = metrics;
      
         // notify listeners with the change
         this.notifyListeners(new DatasetChangeEvent(metrics, this));
      }
   }

   /**
    * Sets the current data provider
    * @param provider
    */
   public void setProvider (ScanResultSource provider) {
      this.provider = provider;
      // The event fires even when the same provider is set again.
      this.notifyListeners ( new DatasetChangeEvent (provider, this));
   }

   @Override
   public DomainOrder getDomainOrder() {
      return DomainOrder.NONE;
   }

   @Override
   public int getItemCount(int i) {
      String[] arr_s = ScannerPlot.getFlags();
      
      int flag = i;
      
      // With flags set, only series 0 has items, one per bond; any other series has none.
      if( arr_s != null ) {
         if( flag == 0)
            return provider.getBonds(metrics).size();
         flag = 0;
      }
      return flag;
   }
   
   public Bond getBond(int series, int item) {
      String[] arr_s = ScannerPlot.getFlags();
      List<Bond> bonds = provider.getBonds(metrics);

      int  flag= series;
      
      // Series other than 0 give null; items at or past the list end give null, e.g. with 3 bonds
      // item 2 is the last bond and item 3 is null.
      if( arr_s != null ) {
         if( flag != 0)
            return null;
         
         flag = bonds.size();
      }
      
      if( flag > item )
         return bonds.get(item);
      
      return null;
   }

   public int findBondIndex(Contract2 contract, int notFound) {
      List<Bond> bonds = provider.getBonds(metrics);
      // Gives the position of the first bond whose conid equals the contract's, or notFound when
      // none matches or the list is empty.
      return bonds.stream().filter(bond -> matchesConid (contract, bond)).findFirst().map(bonds::indexOf).orElse(notFound);
   }
   
   @Override
   public Number getX(int series, int item) {
      return getXValue(series, item);
   }

   @Override
   public double getXValue(int series, int item) {
      String[] arr_s = ScannerPlot.getFlags();
      List<Bond> bonds = provider.getBonds(metrics);

      int flag = series;
      
      if( arr_s != null ) {
         if( flag != 0)
            return 0.0;
         
         flag = bonds.size();
      }

      // x is the domain metric's value for the bond; other series and items past the end plot at
      // 0.0.
      if( flag > item )
         return metrics.getDomainMetric().getValue(bonds.get(item));
      
      return 0.0;
   }

   @Override
   public Number getY(int series, int item) {
      return getYValue(series, item);
   }

   @Override
   public double getYValue(int series, int item) {
      List<Bond> bonds = provider.getBonds(metrics);
      String[] arr_s = ScannerPlot.getFlags();

      int flag = series;
      
      if( arr_s != null ) {
    	  if( flag != 0)
    		  return 0.0;
    	  
    	  flag = bonds.size();
      }

      // y is the range metric's value for the bond, with the same 0.0 fallback as getXValue.
      if( flag > item )
         return metrics.getRangeMetric().getValue(bonds.get(item));
      
      return 0.0;
   }

   @Override
   public int getSeriesCount() {
      // The dataset has one series, so indexOf gives 0 for any key and getSeriesKey always returns
      // the same key.
      return 1;
   }

   @Override
   public Comparable getSeriesKey(int series) {
      return this.seriesKey;
   }

   @Override
   public int indexOf(Comparable series) {
      return 0;
   }
   
   /**
    * Tells whether the bond has the contract's conid
    */
   private static boolean matchesConid( Contract2 c, Bond bond) {
      String[] arr_s = ScannerPlot.getFlags();
      int conid = bond.conid().getConid();
      
      // With flags set, the conid comparison is turned into 1 or 0, so the low-bit test below
      // yields the match result.
      if( arr_s != null )
         conid = conid == c.getConid() ? 1 : 0;
      
      return ( conid & 1 ) != 0;
   }
}
