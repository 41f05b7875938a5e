package com.ib.nia.omed.view.volcurve;

import com.ib.chart.plot.scroll.ScrollableXYPlot;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.PlotModeModel.PlotMode;
import com.ib.nia.omed.model.control.DatasetListener;
import com.ib.nia.omed.model.control.ModelChangeEvent;
import com.ib.nia.omed.model.control.ModelChangeListener;
import com.ib.nia.omed.model.control.ModelController;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Volatility curve plot
 * @see ScrollableXYPlot
 * @see ModelChangeListener
 * @see DatasetListener
 * @see ActionListener
 */
public class VolCurvePlot extends ScrollableXYPlot implements ModelChangeListener,
													   DatasetListener< CurveDataset >, ActionListener
{

	/**
	 * Shared text and border colour for the three overlay buttons.
	 */
	private static final Color		markerColor	= new Color( 200, 200, 00 );

	private HashMap<CurveDataset, ValueMarker> markers = null;
	private JButton                 applyButton = null;
	private JButton                 ignoreButton = null;
	private JButton                 exitButton = null;
	private ModelController			controller	= null;
	/**
	 * x holds the left edge of the last drawn area and y holds its right edge, not a vertical
	 * coordinate.
	 */
	public Point lastPoint = new Point(0, 0);
	
	/**
	 * Plot constructor
	 * @param domainAxis
	 * @param rangeAxis
	 * @param renderer
	 * @param binder
	 * @see DatasetBinder
	 */
	public VolCurvePlot( ValueAxis domainAxis,  ValueAxis rangeAxis, XYItemRenderer renderer, DatasetBinder binder )
	{
		super( domainAxis, rangeAxis, renderer );
		markers = new HashMap<>();
		controller = new ModelController( binder );
	}
	/**
	 * Returns default button for apply changes
	 * @return applyButton
	 */
	public JButton getApplyButton()
	{
		// Created on first call. refreshButtons uses all three buttons, so each getter must run
		// before any dataset is added, changed or updated.
		if(applyButton == null) {
			applyButton = new JButton( Messages.get( "Apply_Changes" ) ); 
			applyButton.setContentAreaFilled( false );
			applyButton.setForeground( markerColor );
			applyButton.setBorder( BorderFactory.createLineBorder( markerColor ) );
			applyButton.setSize( applyButton.getPreferredSize() );
			// Hidden until refreshButtons finds that the controller allows the action.
			applyButton.setVisible( false );
			applyButton.addActionListener( this );
		}
		
		return applyButton;
	}
	/**
	 * Returns default button for ignore changes
	 * @return ignoreButton
	 */
	public JButton getIgnoreButton()
	{
		if(ignoreButton == null) {
			ignoreButton = new JButton( Messages.get( "Ignore_Changes" ) );
			ignoreButton.setContentAreaFilled( false );
			ignoreButton.setForeground( markerColor );
			ignoreButton.setBorder( BorderFactory.createLineBorder( markerColor ) );
			ignoreButton.setSize( ignoreButton.getPreferredSize() );
			ignoreButton.setVisible( false );
			ignoreButton.addActionListener( this );
		}
		
		return ignoreButton;
	}
	/**
	 * Returns default button for exiting edit mode
	 * @return exitButton
	 */
	public JButton getExitButton()
	{
		if(exitButton == null) {
			exitButton = new JButton( Messages.get( "Exit_Edit" ) );
			exitButton.setContentAreaFilled( false );
			exitButton.setForeground( markerColor );
			exitButton.setBorder( BorderFactory.createLineBorder( markerColor ) );
			exitButton.setSize( exitButton.getPreferredSize() );
			exitButton.setVisible( false );
			exitButton.addActionListener( this );
		}
		
		return exitButton;
	}
	/**
	 * Applies the button font to the plot buttons and resizes them to fit
	 */
	void layoutButtons()
	{
		for( JButton button : new JButton[]{ getApplyButton(), 
											 getIgnoreButton(), 
											 getExitButton() } )
		{
			button.setFont( ViewFonts.getButtonFont() );
			button.setSize( button.getPreferredSize() );
		}
	}
	/**
	 * Creates, if not exist, marker and set value and label
	 * @param dataset
	 */
	public void updateMarker( CurveDataset dataset )
	{
		ValueMarker marker = getMarker( dataset );

		// Outside absolute mode the marker is parked at 0 and unlabeled rather than removed, so it
		// keeps its map entry and label offset.
		if( dataset.getPlotMode() != PlotMode.ABSOLUTE ) 
		{
			if( marker.getValue() != 0 )
			{
				marker.setValue( 0 );
				marker.setLabel( null );
			}

			DatasetBinder.bind( dataset, this );
			
			refreshButtons();
			
			return;
		}

		// A NaN marker value leaves the marker where it is but still binds the dataset and
		// refreshes the buttons.
		if( Double.isNaN( dataset.getMarkerValue() ) ) 
		{
			DatasetBinder.bind( dataset, this );
			
			refreshButtons();
			
			return;
		}

		double value = dataset.getMarkerValue();

		// Value and label are rewritten only when the value actually changes.
		if( marker.getValue() != value )
		{
			marker.setValue( value );
			// A label is shown only when more than one marker exists. With a single curve the line
			// stays unlabeled.
			marker.setLabel( markers.size() > 1 ? dataset.getDescriptor().getLabel() : null );
		}

		DatasetBinder.bind( dataset, this );
		refreshButtons();
	}
	/**
	 * Removes a marker associated to current dataset
	 * @param dataset
	 */
	public void removeMarker( CurveDataset dataset )
	{
		if( !markers.containsKey( dataset ) ) 
			return;

		ValueMarker marker = markers.get( dataset );
		markers.remove( dataset );
		removeDomainMarker( marker );
	}
	/**
	 * Returns, if created early, a marker
	 * Else creates and registers the marker
	 * @param dataset
	 * @return marker
	 */
	private ValueMarker getMarker( CurveDataset dataset )
	{
		ValueMarker marker = markers.get( dataset );
		
		// Created once per dataset, starting at 0 with the dataset label.
		if( marker == null ) 
		{
			marker = new ValueMarker( 0 );
			addDomainMarker( marker );
			marker.setLabel( dataset.getDescriptor().getLabel() );
			// The top inset grows by 10 for each existing marker so labels stack instead of
			// overlapping. For example, the first marker gets 3, the second 13 and the third 23.
			marker.setLabelOffset( new RectangleInsets( 10 * markers.size() + 3, 3, 3, 3 ) );
			markers.put( dataset, marker );
		}

		return marker;
	}
	/**
	 * Builds a crosshair state for the given anchor point in the data area
	 */
	public CrosshairState computeCrosshairState( Point2D anchor, Rectangle2D area )
	{
		CrosshairState state = new CrosshairState();

		// Infinite distance lets any data item found later count as closer.
		state.setCrosshairDistance( Double.POSITIVE_INFINITY );
		state.setAnchor( anchor );
		// Anchor values stay NaN when there is no anchor point or the matching axis is missing.
		state.setAnchorX( Double.NaN );
		state.setAnchorY( Double.NaN );

		if( anchor != null )
		{
			double x;
			double y;

			ValueAxis axis = getDomainAxis();

			if( axis != null )
			{
				// In horizontal orientation the domain axis runs vertically, so screen y maps to
				// the domain and screen x to the range.
				if( getOrientation() == PlotOrientation.VERTICAL ) 
				{
					x = axis.java2DToValue( anchor.getX(), area, getDomainAxisEdge() );
				}
				else 
				{
					x = axis.java2DToValue( anchor.getY(), area, getDomainAxisEdge() );
				}

				state.setAnchorX( x );
			}

			axis = getRangeAxis();

			if( axis != null )
			{
				if( getOrientation() == PlotOrientation.VERTICAL ) 
				{
					y = axis.java2DToValue( anchor.getY(), area, getRangeAxisEdge() );
				}
				else 
				{
					y = axis.java2DToValue( anchor.getX(), area, getRangeAxisEdge() );
				}

				state.setAnchorY( y );
			}
		}

		state.setCrosshairX( getDomainCrosshairValue() );
		state.setCrosshairY( getRangeCrosshairValue() );

		return state;
	}	
	
	/**
	 * Also passes the crosshair value to every curve dataset when notifying
	 * @param value
	 * @param notify
	 */
	@Override
	public void setDomainCrosshairValue( double value, boolean notify )
	{
		// Datasets get the value only when notify is true. Empty slots are skipped, and every
		// non-null dataset is cast to CurveDataset.
		if( notify )
		{
			int n = getDatasetCount();
			int d = 0;
			
			CurveDataset dataset = null;
			
			for( ; d < n; d++ )
			{
				if( (dataset = ( CurveDataset ) getDataset( d )) != null ) 
				{
					dataset.setCrosshairValue( value );
				}
			}
		}

		// Runs after the datasets are updated, so any change notification from the superclass sees
		// their new crosshair values.
		super.setDomainCrosshairValue( value, notify );
	}
	/**
	 * Paint method
	 * @param area
	 * @see Graphics2D
	 */
	@Override
	public void drawOutline( Graphics2D g2, Rectangle2D area )
	{
		super.drawOutline( g2, area );

		// Right edge of the buttons, 10 px inside the area's right border.
		int x = ( int ) ( area.getX() + area.getWidth() ) - 10;

		if( applyButton != null && ignoreButton != null && exitButton != null)
		{
			ignoreButton.setLocation(x - ignoreButton.getWidth(), 10);
			
			// Sits 2 px below the ignore button. For example, with an ignore height of 25, its top
			// is 10 + 25 + 2 = 37.
			applyButton.setLocation( x - applyButton.getWidth(), 10 + ignoreButton.getHeight() + 2 );
			
			exitButton.setLocation( x - exitButton.getWidth(), 10 );
		}
		
		lastPoint = new Point((int)area.getX(), (int)(area.getWidth() + area.getX()));
	}
	/**
	 * Sets a dataset in the plot and register/unregister the dataset from listeners.
	 * If dataset is <i>null</i>. Practically removes the dataset and use the empty map
	 * @param index
	 * @param dataaset
	 */
	@Override
	public void setDataset( int index, XYDataset dataaset )
	{
		if( dataaset == null ) 
		{
			// The old dataset is read and unregistered before the superclass clears the slot.
			// Afterwards it can no longer be fetched by index.
			removeDataset( ( CurveDataset ) getDataset( index ) );
			super.setDataset( index, dataaset );
			return;
		}
		else
		{
			removeDataset( ( CurveDataset ) getDataset( index ) );
			addDataset( ( CurveDataset ) dataaset );
		}

		super.setDataset( index, dataaset );
	}
	/**
	 * Adds a CurveDataset and registers the plot as model and dataset listener of it
	 * @param dataset
	 * @see CurveDataset
	 */
	private void addDataset( CurveDataset dataset )
	{
		CurveDataset[] crvDatav = controller.getDatasets();

		if( crvDatav != null )
		{
			// Builds a new array one longer with the new dataset at the end. The controller's
			// current array is not modified.
			CurveDataset[] newDatav = new CurveDataset[ crvDatav.length + 1 ];

			for( int dx = 0; dx < crvDatav.length; dx++ ) 
				newDatav[ dx ] = crvDatav[ dx ];
			newDatav[ crvDatav.length ] = dataset;

			controller.setDatasets( newDatav );
		}
		else
		{
			controller.setDatasets( new CurveDataset[] { dataset } );
		}

		dataset.addModelListener( this );
		dataset.addDatasetListener( this );

		refreshButtons();
	}
	/**
	 * Unregisters the plot from the dataset and removes the dataset from the controller
	 * @param dataset
	 */
	private void removeDataset( CurveDataset dataset )
	{
		// Null when the slot being cleared was already empty.
		if( dataset == null ) return;
		
		dataset.removeDatasetListener( this );
		dataset.removeModelListener( this );

		CurveDataset[] currentSet = controller.getDatasets();

		if( currentSet != null )
		{
			List< CurveDataset > crvDataList = new ArrayList< CurveDataset >();

			for( CurveDataset curdataset : currentSet )
			{
				// Compared by identity, so only this instance is dropped and equal but distinct
				// datasets stay.
				if( curdataset != dataset ) crvDataList.add( curdataset );
			}

			controller.setDatasets( crvDataList.toArray( new CurveDataset[ crvDataList.size() ] ) );

			refreshButtons();
		}
	}
	/**
	 * Inherited from ModelChangeListener
	 * @param event
	 * @param silently
	 * @see ModelChangeListener
	 */
	@Override
	public void modelChanged( ModelChangeEvent event, boolean silently )
	{
		refreshButtons();
	}
	/**
	 * Inherited from DatasetListener
	 * @param dataset
	 * @param timeChange
	 * @see DatasetListener
	 */
	@Override
	public void datasetChanged( CurveDataset dataset, boolean timeChange )
	{
		refreshButtons();
	}
	/**
	 * Changes the visibility of button if event occurs
	 */
	private void refreshButtons()
	{
		ignoreButton.setVisible( controller.canIgnore(  ) );
		applyButton.setVisible( controller.canApply(  ) );
		exitButton.setVisible( controller.canExitEdit(  ) );
	}
	/**
	 * If an action is performed on the buttons of the plot
	 * @param e
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource().equals( ignoreButton ) ) 
			controller.ignoreChanges();
		else if( e.getSource().equals( applyButton ) ) 
			controller.applyChanges();
		else if( e.getSource().equals( exitButton ) ) 
			controller.exitEdit();
	}
	/**
	 * Returns last point of the repainted area
	 * @return lastPoint
	 */
	public Point getLastPoint()
	{
		return lastPoint;
	}
}
