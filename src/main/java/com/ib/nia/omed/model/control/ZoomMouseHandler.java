/*
 * Turns JFreeChart mouse events on a ChartPanel into hooks for clicks, hover-and-drag editing and
 * range display that subclasses implement. With the controller's flags set, chartMouseMoved keeps
 * a zooming state: entering an item that isZoomStart accepts sets it and calls isZoomEnd, leaving
 * calls endZoom, and their results decide whether the hand cursor is shown and the panel's mouse
 * zoom is switched off. mouseDragged forwards data coordinates to updateZoom only while zooming.
 * findDataPoint maps a pixel point to data coordinates, picking the subplot under it for combined
 * plots, and packs the results into a SeriesEntry.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.omed.view.volcurve.DatasetBinder;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

public abstract class ZoomMouseHandler implements ChartMouseListener, MouseMotionListener
{
	/**
	 * Both cursors are static and shared by every handler instance.
	 */
	private static final Cursor	handCursor		= new Cursor( Cursor.HAND_CURSOR );
	private static final Cursor	defaultCursor	= new Cursor( Cursor.DEFAULT_CURSOR );
	/**
	 * True from entering an accepted item until leaving it; mouseDragged ignores drags while it is
	 * false and flags are set.
	 */
	private boolean				zooming			= false;
	/**
	 * Lets chartMouseMoved go on to onZoomRange after its hover handling; false unless passed to
	 * the constructor or set later.
	 */
	private boolean				zoomAllowed		= false;


	public ZoomMouseHandler()
	{
		this( false );
	}


	public ZoomMouseHandler( boolean zoomAllowed )
	{
		this.zoomAllowed = zoomAllowed;
	}


	@SuppressWarnings("null")
	@Override
	public void chartMouseClicked( ChartMouseEvent event )
	{
		ChartEntity entity = event.getEntity();
		String[] flags = VolCurveController.getFlags();

		// With flags set, item clicks go to onItemClick and stop there, while other clicks are
		// mapped to data coordinates for onPlotClick.
		if ( flags == null || entity instanceof XYItemEntity )
		{
			XYItemEntity itemEntity = (XYItemEntity)entity;
			this.onItemClick( event.getTrigger().getClickCount(), itemEntity );

			if ( flags != null )
				return;
		}

		Point point = event.getTrigger().getPoint();
		// findDataPoint returns null outside the data area, so clicks on axes or margins are not
		// passed on.
		SeriesEntry entry = this.findDataPoint( (ChartPanel)event.getTrigger().getSource(), point );

		if ( entry != null )
		{
			this.onPlotClick( event.getTrigger().getClickCount(), SeriesEntry.getPlot( entry ), SeriesEntry.getValuePoint( entry ) );
		}
	}


	@SuppressWarnings("null")
	@Override
	public void chartMouseMoved( ChartMouseEvent event )
	{
		String[] flags = VolCurveController.getFlags();
		ChartEntity entity = event.getEntity();
		ChartPanel panel = (ChartPanel)event.getTrigger().getSource();

		if ( flags == null )
		{
			if ( !( entity instanceof XYItemEntity ) )
				return;
		}
		else
		{
			if ( entity instanceof XYItemEntity && this.isZoomStart( (XYItemEntity)entity ) )
			{
				if ( !this.zooming )
				{
					this.zooming = true;

					// zooming stays true even when isZoomEnd returns false, so endZoom still runs
					// when the pointer leaves the item.
					if ( this.isZoomEnd( (XYItemEntity)entity ) )
					{
						panel.setCursor( handCursor );
						panel.setMouseZoomable( false );
					}
				}
			}
			else if ( this.zooming )
			{
				this.zooming = false;

				if ( this.endZoom() )
				{
					panel.setCursor( defaultCursor );
					panel.setMouseZoomable( true );
				}
			}

			if ( !this.zoomAllowed )
				return;
		}

		SeriesEntry entry = this.findDataPoint( (ChartPanel)event.getTrigger().getSource(), event.getTrigger().getPoint() );

		// Outside the data area there is no point to report to onZoomRange.
		if ( flags != null && entry == null )
			return;

		if ( SeriesEntry.getPlot( entry ) != null )
		{
			this.onZoomRange( panel, SeriesEntry.getPlot( entry ), SeriesEntry.getValuePoint( entry ), SeriesEntry.getPointerPoint( entry ),
					SeriesEntry.getDataArea( entry ) );
		}
	}


	@SuppressWarnings("null")
	@Override
	public void mouseDragged( MouseEvent event )
	{
		String[] flags = VolCurveController.getFlags();
		
		if ( flags != null && !this.zooming )
			return;

		SeriesEntry entry = this.findDataPoint( (ChartPanel)event.getSource(), event.getPoint() );

		if ( entry != null )
		{
			Object target = this;

			if ( flags != null )
			{
				// A false result means nothing changed, so the panel is neither revalidated nor
				// repainted.
				if ( !this.updateZoom( SeriesEntry.getValuePoint( entry ) ) )
					return;

				( (ChartPanel)event.getSource() ).revalidate();
				target = event.getSource();
			}

			( (ChartPanel)target ).repaint();
		}
	}


	@Override
	public void mouseMoved( MouseEvent event )
	{}


	public abstract void onItemClick( int clickCount, XYItemEntity entity );


	public abstract void onPlotClick( int clickCount, XYPlot plot, Point2D.Double point );


	public abstract boolean isZoomStart( XYItemEntity entity );


	public abstract boolean isZoomEnd( XYItemEntity entity );


	public abstract boolean endZoom();


	public abstract boolean updateZoom( Point2D.Double point );


	/**
	 * Does nothing unless a subclass overrides it; it is reached only while zoomAllowed is set.
	 */
	public void onZoomRange( ChartPanel panel, XYPlot plot, Point2D.Double valuePoint, Point2D.Double pointerPoint, Rectangle2D dataArea )
	{}


	public boolean getZoomAllowed()
	{
		return this.zoomAllowed;
	}


	public void setZoomAllowed( boolean zoomAllowed )
	{
		this.zoomAllowed = zoomAllowed;
	}


	@SuppressWarnings("null")
	private SeriesEntry findDataPoint( ChartPanel panel, Point point )
	{
		Insets insets = panel.getInsets();
		String[] flags = VolCurveController.getFlags();
		// Removes the panel's insets and scale, so a point at x=110 with a left inset of 10 and
		// scale 2 maps to chart x=50.
		int x = (int)( ( point.getX() - insets.left ) / panel.getScaleX() );
		int y = (int)( ( point.getY() - insets.top ) / panel.getScaleY() );
		PlotRenderingInfo plotInfo = panel.getChartRenderingInfo().getPlotInfo();
		Rectangle2D dataArea = plotInfo.getDataArea();
		double domain = 0.0D;

		if ( dataArea.contains( x, y ) )
		{
			XYPlot plot = panel.getChart().getXYPlot();
			// Computed against the top-level plot and its data area, before any subplot is chosen.
			double range = rangeValue( y, dataArea, plot );

			if ( flags != null )
			{
				if ( plot instanceof CombinedRangeXYPlot )
				{
					CombinedRangeXYPlot combinedPlot = (CombinedRangeXYPlot)plot;
					// A point in no subplot gives -1, which the range check treats as invalid.
					int subplotIndex = plotInfo.getSubplotIndex( point );
					@SuppressWarnings("rawtypes")
					List subplots = combinedPlot.getSubplots();
					boolean validIndex = subplotIndex > -1 && subplotIndex < subplots.size();

					if ( validIndex )
					{
						plot = (XYPlot)subplots.get( subplotIndex );
						dataArea = plotInfo.getSubplotInfo( subplotIndex ).getDataArea();
					}

					if ( !validIndex )
					{
						// fall back to the panel's own lookup, then to the first subplot
						subplotIndex = panel instanceof DatasetBinder ? Math.max( subplots.indexOf( ( (DatasetBinder)panel ).getSeriesAt( point.x ) ), 0 ) : 0;

						if ( !subplots.isEmpty() )
						{
							plot = (XYPlot)subplots.get( subplotIndex );
							dataArea = plotInfo.getSubplotInfo( subplotIndex ).getDataArea();
						}
					}
				}

				// Without flags the domain value stays 0.0.
				domain = domainValue( x, dataArea, plot );
			}

			// Holds the data point, the chosen plot, the pixel point and the data area used for
			// the conversion.
			SeriesEntry entry = new SeriesEntry( null );
			SeriesEntry.setValuePoint( entry, new Point2D.Double( domain, range ) );
			SeriesEntry.setPlot( entry, plot );
			SeriesEntry.setPointerPoint( entry, new Point2D.Double( x, y ) );
			SeriesEntry.setDataArea( entry, dataArea );
			return entry;
		}

		return null;
	}


	@SuppressWarnings("null")
	private static double rangeValue( int y, Rectangle2D dataArea, XYPlot plot )
	{
		String[] flags = VolCurveController.getFlags();

		ValueAxis axis = plot.getRangeAxis();

		// With flags set, a plot without a range axis yields 0.0 instead of a conversion.
		if ( flags != null && axis == null )
		{
			return 0.0D;
		}

		return axis.java2DToValue( y, dataArea, plot.getRangeAxisEdge() );
	}


	@SuppressWarnings("null")
	private double domainValue( int x, Rectangle2D dataArea, XYPlot plot )
	{
		String[] flags = VolCurveController.getFlags();
		ValueAxis axis = plot.getDomainAxis();

		if ( flags != null && axis == null )
		{
			LogWriter.Warn( this, "Missing domain axis" );
			return 0.0D;
		}

		double value = axis.java2DToValue( x, dataArea, plot.getDomainAxisEdge() );

		if ( flags == null )
			LogWriter.Warn( this, "Missing domain axis" );

		return value;
	}
}
