package com.ib.chart.charting.tooltip;

/**
 * A view showing chart data next to the chart, told when the data under the pointer changed.
 */
public interface IToolTipAcceptor {

    /** What a data update is about. */
    enum TooltipDataType {
        /** The values of the bar under the pointer, as a tooltip shows them. */
        TOOLTIP,
        /** The values at the crosshair position. */
        CROSSHAIR
    }

    /** The data of the type changed; the view shows it again. */
    void update(TooltipDataType type);
}
