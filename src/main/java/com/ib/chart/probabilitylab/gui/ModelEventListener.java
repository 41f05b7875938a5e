/*
 * Links the event source to one ProbabilityChart. onEvent passes each ModelChangeEvent, with the
 * chart, to the chart's static handleModelChange and returns early, so only other event types
 * reach the error log.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.model.ModelChangeEvent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import jutils.StringUtils;

/**
 * Responds to {@link ModelChangeEvent}s; any other event is logged as
 * unexpected.
 *
 */
class ModelEventListener implements WintabEventListener {

    ModelEventListener(ProbabilityChart sp) {
        this.sp = sp;
    }

    @Override
    public void onEvent(WintabEvent evt) {

        if (evt instanceof ModelChangeEvent) {
            ProbabilityChart.handleModelChange(sp, (ModelChangeEvent) evt);
            return;
        }

        StringUtils.logError("Unexpected event:" + evt);
    }

    final ProbabilityChart sp;
}
