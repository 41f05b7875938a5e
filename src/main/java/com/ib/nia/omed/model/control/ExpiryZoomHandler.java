/*
 * Edits an expiry-keyed curve model with the mouse on a JFreeChart XY plot. With the controller's
 * flags set, double-clicking empty plot space adds a point at the clicked day and value,
 * double-clicking an item of the model's series selects that entry, and dragging such an item
 * changes its value. The ZoomMouseHandler base drives the drag: isZoomEnd shows a pointer
 * annotation and records the hovered entry as the anchor, updateZoom re-adds the anchor's expiry
 * with the dragged value, and endZoom removes the annotation and clears the anchor.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.time.ExpiryMap;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.omed.model.ItemModel;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.ui.TextAnchor;

public class ExpiryZoomHandler<M extends ItemModel<F, V>, F extends ExpiryMap<V>, V> extends ZoomMouseHandler
{
	private static final int	DECIMAL_SCALE	= 4;
	private M					model			= null;
	private XYPointerAnnotation	pointer;
	private XYPlot plot;
	/**
	 * Entry that a drag changes; set by isZoomEnd while the model is active and cleared by
	 * endZoom.
	 */
	private Pair2<Expiry, V>	anchor			= null;


	public ExpiryZoomHandler( M m, XYPlot plot )
	{
		this.model = m;
		this.plot = plot;
		this.pointer = new XYPointerAnnotation( "", 0.0D, 0.0D, ( 3.0D * Math.PI ) / 1.0D );
		this.pointer.setTipRadius( 10.0D );
		this.pointer.setBaseRadius( 35.0D );
		this.pointer.setFont( new Font( "SansSerif", 0, 9 ) );
		this.pointer.setPaint( Color.blue );
		this.pointer.setTextAnchor( TextAnchor.HALF_ASCENT_RIGHT );
	}


	@SuppressWarnings("null")
	@Override
	public void onItemClick( int clickCount, XYItemEntity entity )
	{
		String[] flags = VolCurveController.getFlags();

		// Without flags the entry at index 1 or 0 is selected, depending on whether the model is
		// active; with flags only a double-click on this model's series while it is active
		// selects, using the clicked item's index.
		int index = this.model.isActive() ? 1 : 0;
		
		if ( flags != null )
		{
			if ( index == 0 || clickCount != 2 || !this.model.getKey().equals( entity.getDataset().getSeriesKey( 0 ) ) )
				return;

			index = entity.getItem();
		}

		Pair2<Expiry, V> entry = this.model.getEntryAt( index );
		this.model.select( entry );
	}


	@Override
	public void onPlotClick( int clickCount, XYPlot clickedPlot, Point2D.Double point )
	{
		String[] flags = VolCurveController.getFlags();
		boolean active = this.model.isActive();
		
		if ( flags != null && active && clickCount == 2 )
		{
			// The x value is milliseconds on the date axis; clearing the Calendar fields 11 to 14
			// (hour of day, minute, second, millisecond) truncates it to midnight in
			// Expiry.ESTZONE.
			Date date = new Date( (long)point.x );
			GregorianCalendar calendar = new GregorianCalendar( Expiry.ESTZONE );
			calendar.setTime( date );
			calendar.set( 11, 0 );
			calendar.set( 12, 0 );
			calendar.set( 13, 0 );
			calendar.set( 14, 0 );
			BigDecimal value = new BigDecimal( point.y );
			// Rounds to four decimal places with half-even rounding (mode 6), so a clicked value
			// of 0.123456 becomes 0.1235.
			value = value.setScale( 4, 6 );
			Expiry expiry = new Expiry( calendar );
			GregorianCalendar now = ChainModel.getCurrentTime();

			// no point may be placed before the current time
			if ( expiry.before( now ) )
				expiry = new Expiry( now, true );

			Pair2<Expiry, V> entry = new Pair2<>( expiry, this.model.toValue( value ) );
			this.model.add( entry );
			// The change event carries no dataset, so it only prompts the plot to redraw with the
			// new point.
			this.plot.datasetChanged( new DatasetChangeEvent( this.plot, null ) );
		}
	}


	@Override
	public boolean isZoomStart( XYItemEntity entity )
	{
		return this.model.getKey().equals( entity.getDataset().getSeriesKey( 0 ) );
	}


	@SuppressWarnings("null")
	@Override
	public boolean isZoomEnd( XYItemEntity entity )
	{
		String[] flags = VolCurveController.getFlags();
		
		int item = entity.getItem();
		
		// A locked model's last item cannot be dragged; returning false leaves the cursor and
		// mouse zoom as they are.
		if ( flags != null && this.model.isLocked() )
			if ( item == this.model.getSeries().getItemCount( 0 ) - 1 )
				return false;
		Pair2<Expiry, V> entry = this.model.getEntryAt( item );
		// The pointer sits at the entry's expiry in milliseconds and its numeric value, labelled
		// with the model key and that value.
		this.pointer.setX( entry.getExpiry().cal().getTimeInMillis() );
		this.pointer.setY( this.model.toNumber( entry.getValue() ).doubleValue() );
		this.pointer.setText( this.model.getKey() + ": " + this.model.toNumber( entry.getValue() ) );
		this.pointer.setFont( ViewFonts.labelFont.getFont() );
		this.plot.addAnnotation( this.pointer );

		boolean active = this.model.isActive();

		if ( flags != null )
		{
			if ( active )
				this.anchor = entry;

			active = this.model.isActive();
		}

		return active;
	}


	@SuppressWarnings("null")
	@Override
	public boolean endZoom()
	{
		String[] flags = VolCurveController.getFlags();
		this.plot.removeAnnotation( this.pointer );
		boolean active = this.model.isActive();
		
		if ( flags != null )
		{
			if ( active )
				this.anchor = null;

			active = this.model.isActive();
		}

		return active;
	}


	@SuppressWarnings("null")
	@Override
	public boolean updateZoom( Point2D.Double point )
	{
		String[] flags = VolCurveController.getFlags();
		boolean active = this.model.isActive();
		
		if ( flags != null )
		{
			if ( active )
			{
				BigDecimal value = new BigDecimal( point.y );
				value = value.setScale( 4, 6 );

				if ( this.anchor != null )
				{
					// Re-adds the anchor's expiry with the dragged value; returning true makes the
					// base class revalidate and repaint the panel.
					this.model.add( new Pair2<>( this.anchor.getExpiry(), this.model.toValue( value ) ) );
					return true;
				}
			}

			// With no active model or no anchor nothing changed, so the panel is not repainted.
			active = false;
		}

		return active;
	}
}
