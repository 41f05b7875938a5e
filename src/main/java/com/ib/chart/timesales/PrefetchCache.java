package com.ib.chart.timesales;

/**
 * The prefetch cache of a time and sales model: every new row of the model, so the table can be
 * rebuilt from it. Applied while the model rebuilds its rows, it only adds the rows the table
 * lacks and leaves the rows it holds as they are.
 */
class PrefetchCache extends PortfolioObserver {

    private final TimeSalesModel model;

    PrefetchCache(TimeSalesModel model, boolean unique) {
        super(unique);
        this.model = model;
    }

    @Override
    protected boolean updatesHeldRows() {
        return !model.loading;
    }
}
