package com.ib.chart.plot;

import java.util.Objects;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * A plot together with the rendering info of its last drawing (data area, subplot infos), as
 * found by {@link Plots#findInnermostPlot}. The info always belongs to the plot it is paired with.
 */
public final class PlotWithRenderingInfo {

    private final Plot plot;
    private final PlotRenderingInfo renderingInfo;

    public PlotWithRenderingInfo(Plot plot, PlotRenderingInfo renderingInfo) {
        this.plot = plot;
        this.renderingInfo = renderingInfo;
    }

    public Plot getPlot() {
        return plot;
    }

    public PlotRenderingInfo getRenderingInfo() {
        return renderingInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlotWithRenderingInfo)) {
            return false;
        }
        PlotWithRenderingInfo other = (PlotWithRenderingInfo) o;
        return plot == other.plot && renderingInfo == other.renderingInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(plot), System.identityHashCode(renderingInfo));
    }

    @Override
    public String toString() {
        return "PlotWithRenderingInfo[" + (plot == null ? "null" : plot.getPlotType()) + "]";
    }
}
