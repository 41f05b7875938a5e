package cybezo.settings;

import java.awt.Color;

/**
 * A chart color the user can change. It starts from a fixed color and keeps both its screen and
 * print color.
 */
public class AdjustableChartColor extends ChartDisplayColor {

    public AdjustableChartColor(final ChartDisplayColor source) {
        super(source.getScreenColor(), source.getPrintColor());
    }

    public AdjustableChartColor(final Color screenColor, final Color printColor) {
        super(screenColor, printColor);
    }

    /** A separate color with the same values. */
    public AdjustableChartColor copy() {
        final AdjustableChartColor copy = new AdjustableChartColor(this);
        copy.colorName = colorName;
        copy.adjusted = adjusted;
        return copy;
    }

    /** Takes the screen and print color of source; returns whether anything changed. */
    public boolean copyFrom(final ChartDisplayColor source) {
        final boolean screenChanged = setScreenColor(source.getScreenColor());
        final boolean printChanged = setPrintColor(source.getPrintColor());
        return screenChanged || printChanged;
    }

    /** Uses the color on screen and in print. */
    public boolean setColor(final Color color) {
        final boolean screenChanged = setScreenColor(color);
        final boolean printChanged = setPrintColor(color);
        return screenChanged || printChanged;
    }

    @Override
    public boolean setPrintColor(final Color color) {
        return super.setPrintColor(color);
    }

    @Override
    public String toString() {
        return "AdjustableChartColor[" + toHex(getScreenColor()) + "/" + toHex(getPrintColor()) + "]";
    }
}
