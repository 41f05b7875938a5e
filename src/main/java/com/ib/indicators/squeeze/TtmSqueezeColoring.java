/*
 * Chooses colors for the TTM Squeeze outputs. A histogram bar gets one of four shades from its
 * sign and its change since the previous bar. Output 0 gets dark green or dark red from its second
 * argument. Both branches, and the full set from getColors, apply while TtmSqueezeParams holds no
 * method array.
 */
package com.ib.indicators.squeeze;

import com.ib.support.coloring.OutputPainter;
import com.ib.support.indicator.WindowedIndicator;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

/**
 * TTM Squeeze coloring.
 */
final class TtmSqueezeColoring extends OutputPainter {

    /**
     * Order matters: getColor picks base index 0 for blue or 2 for red and adds 1 for the darker
     * shade.
     */
    private final Color[] colors = new Color[]{
            Color.BLUE.brighter().brighter(),
            OutputPainter.darkerBlue,
            Color.red.brighter().brighter(),
            OutputPainter.darkerRed,
    };

    TtmSqueezeColoring(WindowedIndicator indicator) {
        super(indicator);
    }

    @Override
    public Color getColor(int colorIndex, int barIndex) {
        final StringUtils[] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        // histogram color depends on its sign and on the direction of its movement
        WindowedIndicator indicator = getIndicator();
        int outputIndex = colorIndex % indicator.getOutputs().length;
        if (localAvailableMethods == null) {
            if (outputIndex > 0) {
                // At bar 0, or past the end of the series, there is no change to measure, and
                // signum(1) treats the bar as rising.
                final double previous = barIndex > 0 &&
                        barIndex < indicator.getOutputs()[outputIndex].size()
                        ? Math.signum(indicator.getOutputs()[outputIndex].getValue(barIndex) -
                        indicator.getOutputs()[outputIndex].getValue(barIndex - 1))
                        : Math.signum(1);
                double current = Math.signum(indicator.getOutputs()[outputIndex].getValue(barIndex));
                // A bar at -3 after -1 has previous and current both -1, giving colors[2]; a bar
                // at -3 after -5 has previous 1, giving colors[3]. A value of zero counts as blue.
                int i = current > 0 ? 0 : current == 0 ? 0 : 2;
                // the darker shade when the movement is against the sign
                return colors[i +
                        (previous == current ? 0 : 1)];
            }
            outputIndex = barIndex;
        }
        return outputIndex > 0 ? OutputPainter.darkGreen : OutputPainter.darkRed;
    }

    @Override
    public Set<Color> getColors() {
        final StringUtils[] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        Set<Color> value = new HashSet<Color>();
        Color[] colorArray = colors;
        int length = colorArray.length;
        int i = 0;

        while (i < length) {
            Color color = colorArray[i];
            if (localAvailableMethods != null) {

                return value;
            }
            value.add(color);
            i++;
        }
        return value;
    }
}
