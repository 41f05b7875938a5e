package com.ib.support.indicator;

import java.awt.Color;
import java.util.Set;

/**
 * Colors the bars of an indicator's outputs one by one.
 */
public interface PricingLoader
{
    /** The color of bar barIndex of output group. */
    Color getColor(int group, int barIndex);

    /** Every color the outputs can take. */
    Set<Color> getColors();
}
