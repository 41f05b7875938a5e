package com.ib.chart.indicators.gui;

import com.ib.support.gui.Converter;
import com.ib.support.indicator.InputPrice;

import jutils.StringUtils;

/**
 * Snapshot of an input price. apply() pushes the captured value back to the panel it was taken
 * from.
 */
class InputPriceState extends Converter<InputPrice> {
    final InputPricePanel panel;

    InputPriceState(InputPricePanel panel, InputPrice value) {
        super(value);
        this.panel = panel;
    }

    @Override
    public void apply() {
        StringUtils.applyValue(panel, value);
    }
}
