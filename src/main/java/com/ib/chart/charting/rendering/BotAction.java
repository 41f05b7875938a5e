package com.ib.chart.charting.rendering;

/**
 * What a click on a rendered quote cell triggers; NONE for a cell that only shows text.
 */
public enum BotAction
{
    NONE
}
