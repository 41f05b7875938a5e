/*
 * Draws the skew chart's x axis, labelled with the current ChartType and formatted as percentages
 * for moneyness, and overlays a value marker after JFreeChart draws the axis. The chart type comes
 * from the data's selection at construction and is later changed through the static helpers, which
 * also refresh the format and tick units. The spot provider and setMarker supply the marker.
 */
package feature.volatilitylab.skew;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import jutils.DecimalNumberFormat;
import jutils.Listener;
import jutils.Provider;
import jutils.StringUtils;

import com.ib.chart.charting.axis.AxisFormatProvider;
import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.chart.charting.axis.ChartAxis;
import com.ib.chart.data.LabelRegistry;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

final class SkewAxis extends NumberAxis implements ChartAxis {
	/**
	 * Built once and shared by every instance; applyStandardTickUnits reinstalls it.
	 */
	private static final org.jfree.chart.axis.TickUnitSource standardTickUnits = createStandardTickUnits();
	private static final NumberFormat percentFormat = new DecimalNumberFormat("#,##0.#%");
	private final LabelRegistry dataset = new LabelRegistry();
	private final Provider<Double> spot;
	private final Provider<NumberFormat> formatSupplier = new AxisFormatProvider(this);
	private final ThreadStateGuard context;
	private final Listener<holdingsExpiriesKey> listener = new Checks(this);
	private ChartType chartType;
	private String label;
	private double value;

	@Override public Font labelFont() { return getTickLabelFont(); }
	@Override public boolean showsLabels() { return true; }
	@Override public boolean showsTicks() { return true; }
	@Override public LabelRegistry dataset() { return dataset; }

	private NumberFormat currentFormat() {
		return formatSupplier.get();
	}

	SkewAxis(holdingsExpiriesKey chartData, Provider<Double> spot, ThreadStateGuard context) {
		super();
		this.spot = spot;
		this.chartType = chartData.getSelection().getChartType();
		this.context = context;
		updateNumberFormat();
		// The zero-width default applies when there is no data. With zero excluded, the auto range
		// fits only the data, so strikes from 100 to 150 are not stretched down to 0.
		setDefaultAutoRange(new Range(0.0, 0.0));
		setAutoRangeIncludesZero(false);
		chartData.addListener(listener);
	}

	@Override public AxisState draw(Graphics2D g2d, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, PlotRenderingInfo plotState) {
		AxisState state = super.draw(g2d, cursor, plotArea, dataArea, edge, plotState);
		// Drawn after the ticks and labels, so the marker sits on top of them.
		drawCurrentMarker(g2d, cursor, dataArea, edge);
		return state;
	}

	@SuppressWarnings("unchecked") @Override protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge) {
		AxisState state = new AxisState(cursor);
		// The label registry returned by dataset() is emptied on each pass, so nothing from a
		// previous draw remains in it.
		dataset.clear();
		if (isAxisLineVisible()) {
			drawAxisLine(g2, cursor, dataArea, edge);
		}
		List<ValueTick> ticks = refreshTicks(g2, state, dataArea, edge);
		g2.setFont(getTickLabelFont());
		g2.setPaint(getTickLabelPaint());
		// The chart type name and a colon are drawn at the left edge of the data area, ahead of
		// the tick labels.
		AxisTickUtils.drawAxisLabelAtX(this, g2, cursor, edge, dataArea.getMinX(), chartType + ":");
		AxisTickUtils.drawTickLabels(this, g2, cursor, dataArea, dataArea, edge, ticks);
		AxisTickUtils.drawTickMarks(this, g2, cursor, dataArea, edge, ticks);
		// Fills in the returned state with the space the tick labels take.
		AxisTickUtils.reserveTickLabelSpace(this, g2, edge, state, ticks);
		return state;
	}

	@Override public List<ValueTick> refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
		return super.refreshTicks(g2, state, dataArea, edge);
	}

	private void applyStandardTickUnits() {
		this.setStandardTickUnits(standardTickUnits);
	}

	private void drawCurrentMarker(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge) {
		double spotValue = spot.get();
		// A valid spot wins and is marked in yellow with the current format. Only when the spot is
		// invalid is the setMarker value drawn in gray, and then only on a strike axis with a
		// value set; otherwise no marker is drawn.
		if (StringUtils.isValid(spotValue)) {
			AxisTickUtils.drawValueMarker(this, g2, cursor, plotArea, plotArea, edge, spotValue, currentFormat().format(spotValue), Color.YELLOW);
		} else if (StringUtils.hasValue(value) && ChartType.STRIKE == chartType) {
			AxisTickUtils.drawValueMarker(this, g2, cursor, plotArea, plotArea, edge, value, label, Color.GRAY);
		}
	}

	public void setMarker(double value, String key) {
		this.value = value;
		this.label = key;
		// Firing an AxisChangeEvent lets listeners redraw, so the new marker shows.
		notifyListeners(new AxisChangeEvent(this));
	}

	private void updateNumberFormat() {
		// A null override returns the axis to its default tick formatting; only moneyness uses the
		// percent pattern.
		setNumberFormatOverride(ChartType.MONEYNESS == chartType
								? percentFormat
								: null);
	}

	/**
	 * Assigns and returns the new type but leaves the number format alone; refreshFormat must be
	 * called for the format to follow the new type.
	 */
	static ChartType setChartType(SkewAxis a, ChartType c) { return (a.chartType = c); }
	static void refreshFormat(SkewAxis a) { a.updateNumberFormat(); }
	static void resetTickUnits(SkewAxis a) { a.applyStandardTickUnits(); }
}
