/*
 * Holds a source price captured by a SourcePriceBinding. On apply it passes the binding, not the
 * panel, and that value to StringUtils.applyValue.
 */
package com.ib.chart.indicators.gui;

import com.ib.support.gui.ControlState;
import com.ib.support.indicator.IndicatorSourcePrice;

import jutils.StringUtils;

class SourcePriceState extends ControlState<IndicatorSourcePrice> {
    final SourcePriceBinding binding;

    SourcePriceState(SourcePriceBinding binding, IndicatorSourcePrice value) {
        super(value);
        this.binding = binding;
    }

    @Override
    public void apply() {
        StringUtils.applyValue(binding, value);
    }
}
