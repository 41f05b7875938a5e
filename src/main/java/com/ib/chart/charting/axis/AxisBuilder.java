package com.ib.chart.charting.axis;

import java.awt.Color;

import org.jfree.chart.axis.ValueAxis;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.rendering.RenderingContext;

import cybezo.data.series.SeriesNotifier;
import cybezo.settings.ChartWindowConfig;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

/**
 * Makes the value axes of a chart's plots in the chart's look.
 */
public class AxisBuilder {

    /** The value axis of the primary plot. */
    public AxisLayout createAxisLayout(RenderingContext context, Chart chart, SeriesNotifier notifier) {
        AxisLayout axis = new AxisLayout(null, notifier);
        if (context != null) {
            if (context.getTickLabelFont() != null) {
                axis.setTickLabelFont(context.getTickLabelFont());
            }
            if (context.getTickLabelPaint() != null) {
                axis.setTickLabelPaint(context.getTickLabelPaint());
            }
        } else if (chart != null) {
            axis.setTickLabelFont(chart.getFontType().getFont());
        }
        return axis;
    }

    /**
     * The second value axis of the primary plot, for the graphs shown on their own scale; labelled
     * with the contract of the graph.
     */
    public AxisLayout createSecondaryAxis(TwsGraphSettings settings, Contract2 contract, Chart chart) {
        String label = contract != null ? String.valueOf(contract.getSymbol())
                : settings != null && settings.getSymbol() != null ? String.valueOf(settings.getSymbol()) : null;
        AxisLayout axis = new AxisLayout(label, null);
        if (chart != null) {
            axis.setTickLabelFont(chart.getFontType().getFont());
            axis.setLabelFont(chart.getFontType().getFont());
        }
        return axis;
    }

    /** Paints the axis in the configured axis colors. */
    public static void configureAxis(ValueAxis axis, ChartWindowConfig config, ChartDataModel model) {
        if (axis == null || config == null || model == null) {
            return;
        }
        Color foreground = model.getColor(config.getColors().getForeground());
        axis.setTickLabelPaint(foreground);
        axis.setLabelPaint(foreground);
        axis.setAxisLinePaint(foreground);
        axis.setTickMarkPaint(foreground);
    }
}
