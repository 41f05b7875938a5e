package com.ib.nia.omed.view.volcurve;

import com.ib.nia.omed.model.CurveDataset;

import java.awt.geom.Point2D;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart panel whose chart shows its curve datasets side by side, one subplot each, over a shared
 * range axis. It finds the subplot that shows a given domain value, and binds each dataset to the
 * plot that shows it.
 */
public class DatasetBinder extends ChartPanel {

	public DatasetBinder(JFreeChart chart) {
		super(chart);
	}

	/**
	 * The subplot whose domain axis range holds the domain value x, or null when no subplot shows
	 * it. A chart with a single XY plot gives that plot when its domain range holds x.
	 */
	public XYPlot getSeriesAt(double x) {
		JFreeChart chart = getChart();
		if (chart == null) {
			return null;
		}
		Plot plot = chart.getPlot();
		if (plot instanceof CombinedRangeXYPlot) {
			@SuppressWarnings("rawtypes")
			List subplots = ((CombinedRangeXYPlot) plot).getSubplots();
			for (Object subplot : subplots) {
				if (subplot instanceof XYPlot && holds((XYPlot) subplot, x)) {
					return (XYPlot) subplot;
				}
			}
			return null;
		}
		if (plot instanceof XYPlot && holds((XYPlot) plot, x)) {
			return (XYPlot) plot;
		}
		return null;
	}

	/**
	 * Binds the dataset to the plot that shows it: the dataset takes the plot's crosshair value,
	 * the strike its crosshair is at.
	 */
	public static void bind(CurveDataset dataset, VolCurvePlot plot) {
		if (dataset != null && plot != null) {
			dataset.setCrosshairValue(plot.getDomainCrosshairValue());
		}
	}

	/** Public so the plot's mouse handler can move the crosshair anchor to the pointer. */
	@Override
	public void setAnchor(Point2D anchor) {
		super.setAnchor(anchor);
	}

	private static boolean holds(XYPlot plot, double x) {
		ValueAxis axis = plot.getDomainAxis();
		return axis != null && axis.getRange().contains(x);
	}
}
