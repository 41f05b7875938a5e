/*
 * A legend button that shows or hides one series entry. A click asks the chart to toggle that
 * entry's series on the owning plot and hands over a refresh task built around this item. The
 * entry's label and isX flag supply the title and the active state.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.plot.ChartPlot2;

/**
 * ActionLegendItem.java
 *
 * Shows or hides the series of a legend entry.
 */
public class ActionLegendItem extends VisibilityLegendItem {
    private final SeriesLegendEntry item;
    private final Runnable refreshTask = new ActionRefresh(this);

    public ActionLegendItem(ChartPlot2 theSource,
            SeriesLegendEntry item, int x, int y) {
        super(theSource, x, y);
        this.item = item;
    }

    @Override
    public void onClick() {
        getPlot().getChart().toggleSeries(getPlot(),
                item.getInfo(), refreshTask);
    }

    @Override
    protected String getTitle() {
        return item.getLabel();
    }

    @Override
    protected boolean isActive() {
        return item.isX();
    }

    /**
     * Static hook that redraws the given item's content; the refresh task holds a reference to the
     * item through which it can be reached.
     */
    static void invokeRefresh(ActionLegendItem legendItem) {
        legendItem.drawContent();
    }

}
