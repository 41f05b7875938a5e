/*
 * A chart state that copies the summary model's period onto the chart's range axis. isReady needs
 * a model whose data is ready; refresh converts the period with toRange and leaves the axis
 * unchanged when there is no period.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.model.PriceSpan;

import org.jfree.data.Range;

class RangeSync extends AbstractChartState {

    RangeSync(ProbabilityChart sp) {
        super(sp);
        this.owner = sp;
    }

    @Override
    public boolean isReady() {

        // Ready only when the owner has a model and its data is ready.
        return owner.hasModel() && owner.isDataReady();
    }

    @Override
    public void refresh() {

        PriceSpan p = ProbabilityChart.getSummaryModel(owner).getPeriod();
        if (p == null) {
            return;
        }

        Range r = ProbabilityChart.toRange(p);
        ProbabilityChart.getRangeAxis(owner).setRange(r);
    }

    final ProbabilityChart owner;
}
