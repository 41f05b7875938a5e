/*
 * Holds an input price captured from an InputPricePanel, and on apply hands the panel and that
 * value to StringUtils.applyValue.
 */
package com.ib.chart.indicators.gui;

import com.ib.support.gui.ControlState;
import com.ib.support.indicator.InputPrice;

import jutils.StringUtils;

class InputPriceState extends ControlState<InputPrice> {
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
