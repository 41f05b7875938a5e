package com.ib.chart.timesales.columns;

import com.ib.chart.timesales.Row;

import cybezo.settings.IConfigurableColumn;

import jtable.basic.CellContext;

/**
 * Applies the stored appearance settings, such as colors, to a time and sales column.
 */
public interface ColumnCustomizer
{
    void applySettings(IConfigurableColumn<Row, CellContext<Row>> column);
}
