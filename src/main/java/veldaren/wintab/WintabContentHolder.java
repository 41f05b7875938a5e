package veldaren.wintab;

import belvalio.chart.EdtTask;

/**
 * Window handle that is given a whole launch request rather than only its contract, and keeps it
 * so the launcher can find the tab showing the same request again.
 */
public interface WintabContentHolder extends WintabHandle {

   /** The request shown, or null. */
   EdtTask getContent();

   void setContent(EdtTask content);
}
