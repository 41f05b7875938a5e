/*
 * Renders each skew series as a line with point markers. When the points are dense, a draw pass
 * switches to a thick-line style with only the spot point marked. initialise computes that switch,
 * reads the spot once and runs the plot annotator before any item is drawn. drawItem then labels
 * the last point of the series chosen with setFocusIndex.
 */
package feature.volatilitylab.skew;

import feature.volatilitylab.base.PlotAnnotator;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import jutils.Provider;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.TextAnchor;

public class SkewRenderer extends XYLineAndShapeRenderer {
	private static final Stroke highlightStroke = new BasicStroke(2.8f);
	/**
	 * Markers are circles centred on the point; the diameter is 8 here, and 4 and 6 for the small
	 * and medium shapes.
	 */
	private static final Shape largeMarker = new Ellipse2D.Double(-4.0, -4.0, 8.0, 8.0);
	private static final int spacingFactor = 4;
	static final Shape smallMarker = new Ellipse2D.Double(-2.0, -2.0, 4.0, 4.0);
	static final Shape mediumMarker = new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0);
	private final ThreadStateGuard context;
	private final Provider<Double> spot;
	/**
	 * MAX_VALUE matches no series index, so no series gets a label until setFocusIndex is called.
	 */
	private Integer focusIndex = Integer.MAX_VALUE;
	private boolean highlighted;
	private double currentValue;
	private PlotAnnotator annotator;


	public SkewRenderer(ThreadStateGuard context, Provider<Double> spot) {
		super();
		this.context = context;
		this.spot = spot;
		this.annotator = new SkewPlotAnnotator(this);

		setAutoPopulateSeriesShape(false);
		setDrawOutlines(true);
		setUseFillPaint(true);
		setUseOutlinePaint(true);
		setBaseShape(smallMarker);
	}

	public void setFocusIndex(Integer index) {
		focusIndex = index;
	}

	@Override public Stroke getItemStroke(int series, int item) {
		return	highlighted
			    ? highlightStroke
			    : super.getItemStroke(series, item);
	}

	@Override public boolean getItemShapeVisible(int series, int item) {
		// When not highlighted, every marker shows; when highlighted, only the point matching the
		// spot does.
		return !highlighted || isAtSpot(series, item);
	}

	@Override public Shape getItemShape(int series, int item) {
		return	isAtSpot(series, item)
			    ? largeMarker
			    : super.getItemShape(series, item);
	}

	@Override public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset dataset, PlotRenderingInfo info) {
		// With at most 100 points in a series, the test gives 100 × 4 × 1.5 = 600. A 500-pixel
		// data area then switches to thick lines and hides markers, while 50 points (300) keep the
		// normal style.
		this.highlighted = hasRoomForMarkers(dataArea, dataset);
		// Read once per pass, so every item in the pass is compared with the same spot.
		this.currentValue = spot.get();
		annotator.annotate(plot, dataArea);
		return super.initialise(g2, dataArea, plot, dataset, info);
	}

	@Override public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
		// Only the last item of the focused series continues; the comparison unboxes focusIndex,
		// so it must not be null.
		if (series != focusIndex || item != dataset.getItemCount(series) - 1) return;
		// label the focused series at its last point
		String label = " " + dataset.getSeriesKey(series).toString();
		double labelX = dataset.getXValue(series, item);
		double labelY = dataset.getYValue(series, item);
		XYTextAnnotation annotation = new XYTextAnnotation(label, labelX, labelY);
		annotation.setPaint(context.getSeries(series).getPaint());
		// Anchoring at the bottom left with a leading space puts the label just above and to the
		// right of the point.
		annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		Font font = annotation.getFont();
		// One point smaller than the annotation's default font.
		annotation.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 1));
		annotation.draw(g2, plot, dataArea, domainAxis, rangeAxis, 0, info);
	}

	private boolean isAtSpot(int series, int item) {
		SkewSeries data = context.getSeries(series);
		// True when this item is the point the series returns for the spot from interpolate; that
		// item gets the large marker.
		return data.get(item) == data.interpolate(currentValue);
	}

	// true when the items are too dense for every marker to be drawn
	private static boolean hasRoomForMarkers(Rectangle2D plotArea, XYDataset dataset) {
		double plotWidth = plotArea.getMaxX() - plotArea.getMinX();
		int maxItems = 0;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			int items = dataset.getItemCount(i);
			maxItems = Math.max(items, maxItems);
		}
		return maxItems * spacingFactor * 1.5 >= plotWidth;
	}

	static ThreadStateGuard getContext(SkewRenderer r) { return r.context; }
}
