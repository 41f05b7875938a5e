package com.ib.chart.timesales.columns;

import java.awt.Color;

import jtable.basic.IColumn;

import qmor.tickdot.HighlightStyle;

/**
 * A model that decides how its columns' cells are coloured and highlighted.
 */
public interface ColumnStyleSource {

    /** The colour a cell is drawn with for a configured colour. */
    Color adjustColor(Color c);

    /** How changed cells of the column are highlighted; null when they are not. */
    HighlightStyle getHighlight(IColumn column);
}
