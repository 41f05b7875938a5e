package altatec.chart;

import veldaren.wintab.WintabEvent;

/**
 * Events the option model chart publishes about its data.
 */
public enum ChartEvents implements WintabEvent {
   /** The imported fits were matched against the fit store again. */
   FITS_SYNCED;

   @Override
   public boolean isDataEvent() {
      return true;
   }
}
