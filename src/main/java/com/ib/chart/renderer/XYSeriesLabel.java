package com.ib.chart.renderer;

import com.ib.chart.data.Datasets;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.event.AnnotationChangeListener;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.XYSeriesLabelGenerator;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * An annotation to show series labels. 
 * Are used the axes linked to this data set.
 */
@DontObfuscate
public final class XYSeriesLabel implements XYAnnotation {

	/**
	 * Space between the inside range and the label, 
	 * as a ratio of the vertical axis range.
	 */
	private static final double RANGE_MARGIN_RATIO = 0.016666666666666666; // 5/3 percent

	private final XYDataset dataset;
	private final XYSeriesLabelGenerator labelGenerator;
	private final XYItemRenderer renderer;
	private final int seriesIndex;
	private final boolean labelOnLeft;
	/** Listeners told of changes; the label itself never changes after construction. */
	private final List<AnnotationChangeListener> changeListeners = new CopyOnWriteArrayList<>();


	public XYSeriesLabel(XYDataset ds, int seriesIndex, boolean labelOnLeft,
			                 XYSeriesLabelGenerator lblGenerator, XYItemRenderer renderer) {
		dataset = ds;
		this.seriesIndex = seriesIndex;
		this.labelOnLeft = labelOnLeft;
		labelGenerator = lblGenerator;
		this.renderer = renderer;
	}

	/**
	 * Draws the series label.
	 *
	 * @param g2           the graphics device.
	 * @param plot         the plot.
	 * @param dataArea     the data area (drawing area within the axes).
	 * @param domainAxis   the domain axis.
	 * @param rangeAxis    the range axis.
	 * @param rendererIndex the index of the current renderer
	 * @param info         an object for returning info about the plot dimensions.
	 */
	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea,
			             ValueAxis domainAxis, ValueAxis rangeAxis,
			             int rendererIndex, PlotRenderingInfo info) {
		String lbl = labelGenerator.generateLabel(dataset, seriesIndex);
		if (lbl == null) return; // we do not always have a label
		if (!isVisible()) return;

		Font fnt = renderer.getItemLabelFont(seriesIndex, 0);
		if (fnt == null)
			fnt = g2.getFont();
		double dblSize = fnt.getSize2D();
		// The font size doubles as the horizontal inset, so a data area narrower than one font
		// size leaves no room for the label.
		if (dblSize > dataArea.getWidth())
			return; // do not draw label if no enough space
		
		boolean bLeft = labelOnLeft;
		// The inset from the data area edge is the font size in Java2D units, then converted to a
		// domain value. For example, with minX 50 and a 12pt font, the label starts at x = 62 px.
		double xPos = bLeft ? dataArea.getMinX() + dblSize : dataArea.getMaxX() - dblSize;
		RectangleEdge edge = plot.getDomainAxisEdge(plot.getDomainAxisIndex(domainAxis));
		xPos = domainAxis.java2DToValue(xPos, dataArea, edge);

		// try to position the label over the line but not outside the data bounds
		int[] indexes = Datasets.findNeighbors(dataset, seriesIndex, xPos);
		// The code treats -1 as no item on that side of xPos, and equal indexes as an item exactly
		// at xPos.
		if ((indexes[0] == -1) && (indexes[1] == -1)) return; // no data
		// A left label with nothing to its right, or a right label with nothing to its left, would
		// sit beyond the drawn line.
		if ((indexes[1] == -1) && labelOnLeft) return; // do not draw, no more data
		if ((indexes[0] == -1) && !labelOnLeft) return; // do not draw, no more data

		double yPos; // try to draw label over the line
		if ((indexes[0] == indexes[1])) {
			yPos = dataset.getYValue(seriesIndex, indexes[0]);
		}else if (indexes[0] == -1) {
			assert bLeft;
			// The position lies before the first item, so x moves onto that item and the label
			// starts where the line starts.
			xPos = Math.max(xPos, dataset.getXValue(seriesIndex, indexes[1]));
			yPos = dataset.getYValue(seriesIndex, indexes[1]);
		}else if (indexes[1] == -1) {
			assert !bLeft;
			xPos = Math.min(xPos, dataset.getXValue(seriesIndex, indexes[0]));
			yPos = dataset.getYValue(seriesIndex, indexes[0]);
		}else {
			// calculate y pos as inside the segment that contains the position
			double xPos0 = dataset.getXValue(seriesIndex, indexes[0]);
			double xPos1 = dataset.getXValue(seriesIndex, indexes[1]);
			// The interpolation below divides by this difference.
			assert xPos1 != xPos0;
			double yPos0 = dataset.getYValue(seriesIndex, indexes[0]);
			double yPos1 =  dataset.getYValue(seriesIndex, indexes[1]);
			// Linear interpolation along the segment, e.g. (0,10) to (10,20) at x = 4 gives y =
			// 14.
			yPos = yPos0 + (yPos1 - yPos0) / (xPos1 - xPos0) * (xPos - xPos0);
		}

		// Try to adjust the vertical position to the range vertical bounds ignoring extreme values
		double dMargin = (rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound()) * RANGE_MARGIN_RATIO;
		Range rngRange = new Range(rangeAxis.getRange().getLowerBound() + dMargin, 
				                       rangeAxis.getRange().getUpperBound() - dMargin);
		if (!rngRange.contains(yPos)) {
			int idx = indexes[0];
			// The target is one margin further inside the band, e.g. 116 when the line is above
			// 118.
			double yTrg = rngRange.getUpperBound() < yPos ? rngRange.getUpperBound() - dMargin
					                                          : rngRange.getLowerBound() + dMargin;
			// Scans forward from the left neighbour to the first item whose y lies inside the
			// band. The label moves to where the line enters the band.
			while(true) {
				idx += 1;
				double y = idx < dataset.getItemCount(seriesIndex) ? dataset.getYValue(seriesIndex, idx) : Double.NaN;
				// skip the values outside the range
				if ((idx < dataset.getItemCount(seriesIndex)) && (!rngRange.contains(y) || Double.isNaN(y))) continue;
				if (idx >= dataset.getItemCount(seriesIndex)) return; // no value in range: do not show the label
				double x0 = dataset.getXValue(seriesIndex, idx - 1);
				double x1 = dataset.getXValue(seriesIndex, idx);
				double y0 = dataset.getYValue(seriesIndex, idx - 1);
				double y1 = dataset.getYValue(seriesIndex, idx);
				double xTrg = rngRange.contains(y1) ? x1 : x0;
				// A relative change above 0.25% means the x where the segment reaches yTrg is
				// interpolated. A nearly flat segment, e.g. 100 to 100.2, keeps an endpoint's y
				// instead. A y0 of zero always takes the interpolation branch.
				if (Math.abs((y1 / y0) - 1.0) > 0.0025) // 0.25%
					xTrg = x0 + (yTrg - y0) * ((x1 - x0) / (y1 - y0));
				else
					yTrg = rngRange.contains(y1) ? y1 : y0;
				xPos = xTrg; yPos = yTrg;
				break;
			}
		}

		// Dataset values can be NaN, which would place the label nowhere.
		if (Double.isNaN(xPos)) return; // position not found, do not show the label
		if (Double.isNaN(yPos)) return; 

		Paint seriesPaint = renderer.getSeriesPaint(seriesIndex);
		SeriesLabelAnnotation annot = null;
		double dy = RANGE_MARGIN_RATIO * (rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound());
		annot = new SeriesLabelAnnotation(lbl, xPos, yPos);
		annot.setTextAnchor(bLeft ? TextAnchor.BOTTOM_LEFT : TextAnchor.BOTTOM_RIGHT);
		if (seriesPaint != null)
			annot.setPaint(seriesPaint);
		annot.setFont(fnt);
		// check for collisions
		List rprtedAnnots;
		// The only collision candidates are labels already reported as non-colliding. Without
		// rendering info the list is empty and the first position is used.
		EntityCollection entities = info != null ? info.getOwner().getEntityCollection() : null;
		if (entities == null)
			rprtedAnnots = Collections.emptyList(); // no entity information collected
		else if (entities instanceof EntityCollectionWithNonCollidingItems)
			rprtedAnnots = ((EntityCollectionWithNonCollidingItems) entities).getNonCollidingEntities();
		else
			rprtedAnnots = (List) entities.getEntities().stream()
				  .filter(EntityCollectionWithNonCollidingItems.NON_COLLIDING_ANNOTATION_FILTER)
				  .collect(Collectors.toList());
		// Each collision moves the label down by one margin until it fits or leaves the axis
		// ranges.
		while (true) {
			if (!rangeAxis.getRange().contains(yPos) || !domainAxis.getRange().contains(xPos)) break;
			annot.setY(yPos);
			Rectangle2D labelBounds = annot.getLabelBounds(g2, plot, dataArea, domainAxis, rangeAxis).getBounds2D();
			boolean bIntersection = false;
			for (Iterator itr = rprtedAnnots.iterator(); itr.hasNext();) {
				// Every listed entity is expected to be a ChartEntity2.
				ChartEntity2 entitiesItem = (ChartEntity2) itr.next();
				if (labelBounds.intersects(entitiesItem.getArea().getBounds2D())) {
					bIntersection = true;
					break;
				}
			}
			if (bIntersection) yPos -= dy;
			if (!bIntersection) break;
		}
		// Leaving the ranges means no free position was found.
		if (!rangeAxis.getRange().contains(yPos))
			annot = null;
		else if (!domainAxis.getRange().contains(xPos))
			annot = null;
		if (null == annot) return;  // the position is occupied with other annotation or outside the axes ranges
		annot.draw(g2, plot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
	}

	
	/**
	 * Returns whether this series must be shown or not.
	 *
	 * @return {@code true} if the series is visible.
	 */
	private boolean isVisible() {
		return renderer.isSeriesVisible(seriesIndex);
	}

	@Override
	public void addChangeListener(AnnotationChangeListener listener) {
		changeListeners.add(listener);
	}

	@Override
	public void removeChangeListener(AnnotationChangeListener listener) {
		changeListeners.remove(listener);
	}
}
