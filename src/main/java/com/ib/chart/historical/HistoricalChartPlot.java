/*
 * Builds a non-interactive XY plot in which each historical entry type gets its own renderer and
 * hidden range axis, sharing one index for renderer, dataset and axis. Two extra label axes, one
 * left and one right, are appended after the per-entry axes and stay visible by default.
 * setAxisSelected records which entry types are selected and decides, per side, whether the label
 * axis or one selected entry axis shows ticks. drawAxes also draws price markers and refreshes the
 * deviation fill gradient on each paint.
 */
package com.ib.chart.historical;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.axis.MarkerAxis;
import com.ib.chart.charting.plot.ChartXYPlot;
import com.ib.chart.gui.ThreadStateGuard;

import feature.company.fundamentals.ui.FinancialSummaryTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import cybezo.historical.chart.ChartEntryStyles;
import cybezo.historical.chart.HistoricalChartEntryType;

import jutils.StringUtils;

import trader.common.tag.Tags;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.ui.RectangleEdge;

@SuppressWarnings("serial")
public class HistoricalChartPlot extends ChartXYPlot {
	
	/**
	 * Label patterns passed to HistoricalNumberAxis.setText; the stock price axis and the right
	 * label axis get the longer one, and all other axes the shorter.
	 */
	private static final String SHORT_LABEL_PATTERN = "999111"; //$NON-NLS-1$
	private static final String LONG_LABEL_PATTERN = "99999911"; //$NON-NLS-1$

	/**
	 * Label axes shown on each side whenever no single entry axis on that side has been chosen to
	 * show ticks.
	 */
	private final HistoricalNumberAxis leftAxis = new HistoricalNumberAxis(HistoricalChartEntryType.NULL);
	private final HistoricalNumberAxis rightAxis = new HistoricalNumberAxis(HistoricalChartEntryType.NULL);
	/**
	 * Taken after the per-entry axes are installed, so these never collide with an entry's axis
	 * index.
	 */
	private final int leftAxisIndex, rightAxisIndex;
	private final List<HistoricalChartEntryType> entryTypes;
	/**
	 * Keyed by entry type rather than axis index; this state persists across resetAxisVisibility
	 * calls.
	 */
	private final Set<HistoricalChartEntryType> selectedAxes = new HashSet<HistoricalChartEntryType>();
	
	/**
	 * Paint and stroke used only for minor domain ticks; a zero-width BasicStroke draws the
	 * thinnest line the device supports.
	 */
	private final Paint gridlinePaint = Color.WHITE;
	private final Stroke gridlineStroke = new BasicStroke(0.0f);
	
	@Override
	public Chart getChart() {
		return null;
	}
	
	@Override
	public java.awt.Window getTooltip() {
		return null;
	}
	
	@Override
	public boolean isInteractive() {
		return false;
	}
	
	@Override
	public boolean isDomainZoomable() {
		return false;
	}
	
	@Override
	public boolean isRangeZoomable() {
		return false;
	}

	
	@Override
	public String getTitle() {
		return Tags.HISTORICAL_CHART.text();
	}

	public HistoricalChartPlot(List<HistoricalChartEntryType> entryTypes) {
		this.entryTypes = entryTypes;

		setBackgroundPaint(Color.BLACK);
		setDomainGridlinePaint(FinancialSummaryTable.GRID_COLOR);
		setDomainGridlineStroke(new BasicStroke(1.0f));
		setOutlineVisible(true);
		setOutlinePaint(FinancialSummaryTable.GRID_COLOR);

		// create a renderer for each chart entry
		for (HistoricalChartEntryType entry : entryTypes) {
			// Each renderer registers itself at its entry's axis index, so every later lookup by
			// that index finds the matching renderer.
			selectRenderer(entry);
		}
		
		Iterator<HistoricalChartEntryType> i;
		
		for (i = entryTypes.iterator(); i.hasNext();) { 
			HistoricalChartEntryType entry = i.next();
			int axisIndex = ChartEntryStyles.getAxisIndex(entry); 
			HistoricalNumberAxis axis = new HistoricalNumberAxis(entry);
			axis.setVisible(false);
			axis.setRange(new Range(0.0, 1.0));
			axis.setText(entry == HistoricalChartEntryType.STOCK_PRICE? LONG_LABEL_PATTERN : SHORT_LABEL_PATTERN);
			setRangeAxis(axisIndex, axis);
			// Mapping dataset i to axis i keeps each entry's data scaled by its own axis, which
			// starts hidden with a placeholder 0 to 1 range.
			mapDatasetToRangeAxis(axisIndex, axisIndex);
		}
		
		// getRangeAxisCount is one past the highest axis index in use, so the left axis takes the
		// first free slot and the right axis the next one.
		leftAxisIndex = getRangeAxisCount();
		
		leftAxis.setTickLabelPaint(Color.BLACK);
		leftAxis.setRange(0, 0);
		leftAxis.setText(SHORT_LABEL_PATTERN);
		setRangeAxis(leftAxisIndex, leftAxis);
		setRangeAxisLocation(leftAxisIndex, AxisLocation.BOTTOM_OR_LEFT);
		leftAxis.setVisible(true);

		rightAxisIndex = getRangeAxisCount();
		rightAxis.setTickLabelPaint(Color.BLACK);
		rightAxis.setRange(0, 0);
		rightAxis.setText(LONG_LABEL_PATTERN);
		setRangeAxis(rightAxisIndex, rightAxis);
		setRangeAxisLocation(rightAxisIndex, AxisLocation.BOTTOM_OR_RIGHT);
		rightAxis.setVisible(true);
		
		// The stock price axis is placed on the right side, with the right label axis.
		if (entryTypes.contains(HistoricalChartEntryType.STOCK_PRICE)) {
			setRangeAxisLocation(ChartEntryStyles.getAxisIndex(HistoricalChartEntryType.STOCK_PRICE), AxisLocation.BOTTOM_OR_RIGHT);
		}
		
		// Overlay-line entries are placed on the left; because this loop runs later, it overrides
		// any earlier placement for the same index.
		for (HistoricalChartEntryType entry : entryTypes) { 
			if (entry.priceOverlayLine()) {
				setRangeAxisLocation(ChartEntryStyles.getAxisIndex(entry), AxisLocation.BOTTOM_OR_LEFT);
			}
		}
		
		if (!StringUtils.isReady()) {
			ChartPanelState.setState(new StringUtils[2]);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void addDatasetAnnotation(int dataset) {
        // All existing annotations are removed first, so each call leaves at most the one range
        // annotation added here.
        clearAnnotations();
        
        try {
			TimeTableXYDataset xyDataset = (TimeTableXYDataset) getDataset(dataset);
			ThreadStateGuard rangeMarker = new ThreadStateGuard(xyDataset, this, dataset);
			rangeMarker.init();
			addAnnotation(rangeMarker);
		} catch (Exception e) {
			StringUtils.logError(e);
		}
	}
	
	public void updatePriceAxis(Contract2 contract) {
		int axisIndex = ChartEntryStyles.getAxisIndex(HistoricalChartEntryType.STOCK_PRICE);
		ValueAxis 
		axis = getRangeAxis(axisIndex);
		// Does nothing when no stock price axis exists at that index, since getRangeAxis then
		// yields null and the instanceof check fails.
		if (!(axis instanceof HistoricalNumberAxis)) {
			return ;
		}
		HistoricalNumberAxis stockAxis = (HistoricalNumberAxis) axis ;
		stockAxis .setChart(contract);			
	}
		
	/**
	 * Stock price gets a deviation (band) renderer, rating distribution a stacked area renderer,
	 * and every other entry a plain line renderer.
	 */
	private void selectRenderer(HistoricalChartEntryType entry) {
		if (entry == HistoricalChartEntryType.STOCK_PRICE) {
			HistoricalDeviationRenderer renderer = new HistoricalDeviationRenderer(entry);
			setRenderer(renderer.getAxisIndex(), renderer);
		} else if (entry == HistoricalChartEntryType.RATING_DISTRIBUTION) {
			RatingDistributionRenderer renderer = new RatingDistributionRenderer();
			setRenderer(renderer.getAxisIndex(), renderer);
		} else {
			HistoricalLineRenderer renderer = new HistoricalLineRenderer(entry); 
			setRenderer(renderer.getAxisIndex(), renderer);
		}
	}	
	/**
	 * Major ticks use the regular domain gridline paint and stroke; all other ticks use the thin
	 * white gridline fields.
	 */
	@Override
	protected void drawDomainGridlines(Graphics2D g2, Rectangle2D dataArea, List ticks) {
		
		// Nothing is drawn without a renderer at index 0, which draws every gridline, or when the
		// gridline stroke or paint is unset.
		if (getRenderer() == null ) {
			return ;
		}
		if (!isDomainGridlinesVisible()) {
			return ;
		}
		
		Stroke stroke = getDomainGridlineStroke();
		Paint paint = getDomainGridlinePaint();
		if ((stroke == null) || (paint == null)) {
			return;
		}
		Iterator iterator = ticks.iterator();
		while (true) {
			if (!(iterator.hasNext())) {
				break ;
			}
			ValueTick tick = (ValueTick) iterator.next();
			if (TickType.MAJOR.equals(tick.getTickType())) {
				getRenderer().drawDomainGridLine(g2, this, getDomainAxis(), dataArea,
						tick.getValue());
			} else {
				((AbstractXYItemRenderer) getRenderer()).drawDomainLine(g2, this,
						getDomainAxis(), dataArea, tick.getValue(), gridlinePaint, gridlineStroke);	
			}
		}
	}
	
	/**
	 * Hides every per-entry axis and shows both label axes again; selected entry types are not
	 * cleared.
	 */
	public void resetAxisVisibility() {
		for (int i = 0; i < getRangeAxisCount(); i++) {
			if (i == this.leftAxisIndex) {
				continue;
			}
			if (i == this.rightAxisIndex) {
				continue;
			}
			ValueAxis 
			rangeAxis = getRangeAxis(i) ; 
			if (rangeAxis != null) {
				rangeAxis = getRangeAxis(i);
				rangeAxis.setVisible(false);
			}
		} 
		leftAxis.setVisible(true);
		rightAxis.setVisible(true);
	}
	
	/**
	 * Requires a HistoricalNumberAxis at axisIndex; a missing axis or another axis type fails at
	 * the cast.
	 */
	public void setAxisSelected(int axisIndex, boolean selected) {
		HistoricalNumberAxis selectedAxis = (HistoricalNumberAxis) getRangeAxis(axisIndex);
		if (selected) {
			this.selectedAxes.add(selectedAxis.getEntryType());	
		} else {	
			this.selectedAxes.remove(selectedAxis.getEntryType());	
		}
		// Only selected axes on the same side as the toggled axis compete to show ticks; the other
		// side is left as it is.
		AxisLocation location = getRangeAxisLocation(axisIndex);
		List<HistoricalNumberAxis> axes = new ArrayList<HistoricalNumberAxis>();
		for (int i = 0; i < getRangeAxisCount(); i++) {
			if (i == this.leftAxisIndex) {
				continue;
			}
			if (i == this.rightAxisIndex) {
				continue;
			}
			HistoricalNumberAxis rangeAxis 
			 = (HistoricalNumberAxis) getRangeAxis(i);	
			if (rangeAxis == null) {
				continue;
			}
			if (this.selectedAxes.contains(rangeAxis.getEntryType()))
			{
				if (getRangeAxisLocation(i) == location) {
					axes.add(rangeAxis);
				}
			}			
		} 
		
		// Any location other than the left axis's location maps to the right label axis.
		HistoricalNumberAxis targetAxis = location == getRangeAxisLocation(this.leftAxisIndex) ? this.leftAxis : this.rightAxis;
		
		// When several axes on one side are selected, the one whose entry comes first in
		// entryTypes shows ticks in its own colour; for example, with entries [A, B, C] and A and
		// C selected, A is shown.
		if (axes.size() > 1) {
			targetAxis.setVisible(false);
			// choose the most relevant axis for the ticks
			HistoricalNumberAxis relevantAxis = null;
			HistoricalNumberAxis ax = null;
			for (Iterator<HistoricalNumberAxis> i = axes.iterator(); i.hasNext();) { 
				ax = i.next();
				if (relevantAxis == null || entryTypes.indexOf(ax.getEntryType()) < entryTypes.indexOf(relevantAxis.getEntryType())) {					
					relevantAxis = ax;
				}
			} 
			for (Iterator<HistoricalNumberAxis> iterator =	axes.iterator(); iterator	.hasNext();) {
				ax = iterator.next();
				if (relevantAxis == ax) { 
					ax.setTickLabelPaint(ChartEntryStyles.getTickLabelPaint(ax.getEntryType()));
					ax.setVisible(true);
					// Hides the toggled axis when it is not the chosen one, which also covers an
					// axis that was just deselected and so is not in the list.
					if (ax != selectedAxis) {
						selectedAxis.setVisible(false);
					}
				} else {
					ax.setVisible(false);
				}
			}			
			return ;
		}		
		// With nothing selected on this side, the label axis returns and the toggled axis is
		// hidden.
		if (axes.size() != 1) {
			targetAxis.setVisible(true);
			selectedAxis.setVisible(false);
			return;
		}
		// With exactly one selected axis, it replaces the label axis and uses the neutral tick
		// paint.
		targetAxis.setVisible(false);
		HistoricalNumberAxis firstAxis = axes.get(0); 
		if (firstAxis != selectedAxis) {
			selectedAxis.setVisible(false);
		}
		firstAxis.setTickLabelPaint(ChartEntryStyles.getTickLabelPaint(HistoricalChartEntryType.NULL));
		firstAxis.setVisible(true);
	}

	@Override
	protected Map drawAxes(Graphics2D g2, Rectangle2D plotArea,
			Rectangle2D dataArea, PlotRenderingInfo plotState) {
		
		// Markers are drawn after the standard axes and only when a stock price dataset exists and
		// its axis supports markers.
		Map map = super.drawAxes(g2, plotArea, dataArea, plotState);
		int paintIndex = ChartEntryStyles.getAxisIndex(HistoricalChartEntryType.STOCK_PRICE);
		if (getDataset(paintIndex) != null) {
			ValueAxis 
			paintAxis = getRangeAxis(paintIndex);
			boolean supportsPaint = paintAxis instanceof MarkerAxis;
			if (supportsPaint) {
				// Markers sit just past the data area's right edge, shifted by the plot's right
				// axis offset.
				double x = dataArea.getMaxX() + getAxisOffset().calculateRightOutset(dataArea.getWidth());					
				((MarkerAxis) paintAxis).drawMarkers(
						g2, x, dataArea, RectangleEdge.RIGHT);
			}
		}
		
		int d = getDatasetCount();
		
		// Every deviation renderer is refreshed with the current data area, so its fill gradient
		// follows resizes.
		for (int datasetIndex = 0; datasetIndex < d; datasetIndex++) {
			
			XYItemRenderer renderer = getRenderer(datasetIndex);
			if (!(renderer instanceof HistoricalDeviationRenderer)) {
				continue;
			}
			HistoricalDeviationRenderer deviationRenderer = (HistoricalDeviationRenderer) renderer;
			deviationRenderer.updateFillGradient(dataArea);
		} 
	
		return map;
	}
}
