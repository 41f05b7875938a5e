package feature.volatilitylab.skew;

import feature.volatilitylab.base.PlotAnnotator;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYBoxAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Shades the stretches of the strike axis where a skew series has no points: a gap more than
 * GAP_FACTOR times the series' average gap gets a light box in the series' colour, from the
 * point before the gap to the point after it, across the series' value range there.
 */
final class SkewPlotAnnotator implements PlotAnnotator {
	/** A gap this many times the average gap counts as missing strikes. */
	private static final double GAP_FACTOR = 3.0;
	/** Alpha of the shading, out of 255. */
	private static final int SHADE_ALPHA = 40;

	private final SkewRenderer renderer;
	/** The boxes added in the previous pass, removed before new ones are added. */
	private final List<XYAnnotation> added = new ArrayList<XYAnnotation>();

	SkewPlotAnnotator(SkewRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void annotate(XYPlot plot, Rectangle2D dataArea) {
		// Changes are made without notifying the plot, since this runs inside a drawing pass.
		for (XYAnnotation annotation : added) {
			plot.removeAnnotation(annotation, false);
		}
		added.clear();
		XYDataset dataset = plot.getDataset();
		if (dataset == null || dataArea.isEmpty()) {
			return;
		}
		ThreadStateGuard context = SkewRenderer.getContext(renderer);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			SkewSeries series = context.getSeries(s);
			if (series == null) {
				continue;
			}
			double limit = series.averageGap() * GAP_FACTOR;
			if (!StringUtils.isValid(limit) || limit <= 0) {
				continue;
			}
			Paint shade = shadeOf(series.getPaint());
			int count = dataset.getItemCount(s);
			for (int i = 1; i < count; i++) {
				double x0 = dataset.getXValue(s, i - 1);
				double x1 = dataset.getXValue(s, i);
				double y0 = dataset.getYValue(s, i - 1);
				double y1 = dataset.getYValue(s, i);
				if (!StringUtils.isValid(x0) || !StringUtils.isValid(x1) || x1 - x0 <= limit
						|| !StringUtils.isValid(y0) || !StringUtils.isValid(y1)) {
					continue;
				}
				XYAnnotation box = new XYBoxAnnotation(x0, Math.min(y0, y1), x1, Math.max(y0, y1), null, null, shade);
				plot.addAnnotation(box, false);
				added.add(box);
			}
		}
	}

	/** The series colour made mostly transparent; other paints fall back to light grey. */
	private static Paint shadeOf(Paint paint) {
		Color base = paint instanceof Color ? (Color) paint : Color.LIGHT_GRAY;
		return new Color(base.getRed(), base.getGreen(), base.getBlue(), SHADE_ALPHA);
	}
}
