/*
 * Refreshes the chart whenever the observed buttons manager reports a change; when flags are
 * present, plots that are not showing are skipped.
 */
package com.ib.chart.charting.plot;

import java.util.Observable;
import java.util.Observer;

class ButtonsChangeObserver implements Observer {
    final ButtonProvider owner;

    ButtonsChangeObserver(ButtonProvider owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        String[] debug = DebugFlags.getFlags();
       ChartPlot2 plot = this.owner.context;
       if (debug != null) {
          if (!plot.isShowing()) {
             return;
          }

          plot = this.owner.context;
       }

       plot.getChart().refresh();
    }
}
