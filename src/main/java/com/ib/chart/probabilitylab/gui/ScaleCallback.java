/*
 * Passes each new Float value to CalloutPanel.setAlphaOf for its panel and returns null as the
 * Void result.
 */
package com.ib.chart.probabilitylab.gui;

import jutils.pattern.functor.Transformer2;

class ScaleCallback implements Transformer2<Float, Void> {

    ScaleCallback(CalloutPanel pnl) {
        this.pnl = pnl;
    }

    @Override
    public Void apply(Float newValue) {
        CalloutPanel.setAlphaOf(pnl, newValue);
        return null;
    }

    final CalloutPanel pnl;
}
