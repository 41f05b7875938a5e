package com.ib.nia.omed.model.control;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.XYPlot;

/**
 * What lies under the mouse on a chart: the plot (or subplot) hit, the data values at the point,
 * the point in chart space and the data area of that plot. The accessors take a null entry as
 * an entry with nothing set.
 */
class SeriesEntry
{
	/** The handler that found the entry; may be null. */
	final ZoomMouseHandler owner;

	private XYPlot plot;
	private Point2D.Double valuePoint;
	private Point2D.Double pointerPoint;
	private Rectangle2D dataArea;

	SeriesEntry( ZoomMouseHandler owner )
	{
		this.owner = owner;
	}

	static XYPlot getPlot( SeriesEntry entry )
	{
		return entry == null ? null : entry.plot;
	}

	static void setPlot( SeriesEntry entry, XYPlot plot )
	{
		entry.plot = plot;
	}

	/** The domain and range values at the point. */
	static Point2D.Double getValuePoint( SeriesEntry entry )
	{
		return entry == null ? null : entry.valuePoint;
	}

	static void setValuePoint( SeriesEntry entry, Point2D.Double valuePoint )
	{
		entry.valuePoint = valuePoint;
	}

	/** The point in chart space: panel pixels without insets and scaling. */
	static Point2D.Double getPointerPoint( SeriesEntry entry )
	{
		return entry == null ? null : entry.pointerPoint;
	}

	static void setPointerPoint( SeriesEntry entry, Point2D.Double pointerPoint )
	{
		entry.pointerPoint = pointerPoint;
	}

	static Rectangle2D getDataArea( SeriesEntry entry )
	{
		return entry == null ? null : entry.dataArea;
	}

	static void setDataArea( SeriesEntry entry, Rectangle2D dataArea )
	{
		entry.dataArea = dataArea;
	}

	@Override
	public String toString()
	{
		return "SeriesEntry[" + valuePoint + " at " + pointerPoint + "]";
	}
}
