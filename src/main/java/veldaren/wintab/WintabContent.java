package veldaren.wintab;

import belvalio.chart.ChartContract;
import jclient.Contract2;

/**
 * Content of a chart-like window tab: the instrument it shows, its chart settings, and the
 * listeners of its events.
 */
public interface WintabContent {

   /** The main instrument shown. */
   Contract2 getPrimaryInstrument();

   /** Whether the content shows the instrument. */
   boolean matchesInstrument(Contract2 instrument);

   ChartContract getChartSettings();

   void replaceChartSettings(ChartContract settings);

   /** Switches the content to another instrument. */
   void replaceExtendedEntry(Contract2 instrument);

   void addWinTabListener(WintabEventListener listener);

   void removeWinTabListener(WintabEventListener listener);
}
