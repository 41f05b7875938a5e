package veldaren.wintab;

import belvalio.chart.ChartData;
import belvalio.chart.ChartInstrument;

/**
 * Window model that charts data: it takes new chart data and names the instrument charted.
 */
public interface FinancialsPeriod {

   /** Replaces the charted data. */
   void setChartData(ChartData data);

   /** The instrument currently charted, or null. */
   ChartInstrument getInstrument();

   /** Charts the instrument instead of the current one. */
   void setInstrument(ChartInstrument instrument);
}
