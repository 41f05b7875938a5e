package com.ib.chart.plot;

import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.data.DataPoint;
import com.ib.chart.data.Datasets;
import com.ib.chart.data.Ranges;
import com.ib.chart.data.RenderedDataPoint;
import com.ib.chart.plot.scroll.AxisType;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.CombinedDomainCategoryPlot;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CombinedRangeCategoryPlot;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;

/**
 * Utilities for working with {@link Plot}s.
 */ 
@DontObfuscate
public enum Plots
{
    /**
     * No constants, so the enum cannot be instantiated and only holds static utilities.
     */
    ;
    /**
     * The vertical and horizontal plot orientations.
     */
    public static final Set<PlotOrientation> PLOT_ORIENTATIONS = Sets.asSet( new PlotOrientation[]{ PlotOrientation.VERTICAL, PlotOrientation.HORIZONTAL } );

    /**
     * Find the category that is under the specified {@link Point2D}. Does not handle the case
     * where a {@link CategoryPlot} has a {@link CategoryDataset}, but no series are visible.
     *       
     * @return the column key of the selected category
     */
    public static Comparable< ? > findSelectedCategory( CategoryPlot plot, CategoryAxis axis, Rectangle2D dataArea, Point2D selectionPoint )
    {
    	Comparable< ? > result = null;
        CategoryDataset data = plot.getDataset();
        RectangleEdge edge = Plot.resolveDomainAxisLocation( plot.getDomainAxisLocation(), plot.getOrientation() );
        if( data != null )
        {
        	// In a vertical plot the categories run along x, otherwise along y.
        	double visibleAxisCoordinate = plot.getOrientation() == PlotOrientation.VERTICAL ? selectionPoint.getX() : selectionPoint.getY();
        	// Stops at the first category whose end lies past the coordinate. A point before the
        	// first category therefore selects it, and a point past the last one gives null.
        	for( int c = 0, categoryCount = data.getColumnCount(); c < categoryCount && result == null; c++ )
            {
            	Comparable< ? > currentKey = data.getColumnKey( c );
            	if( visibleAxisCoordinate < axis.getCategoryEnd( c, categoryCount, dataArea, edge ) )
				{
            		result = currentKey;
				}
            }
        }

        return result;
    }

    /**
     * Find the innermost {@link Plot} that contains a point.
     */	
    public static PlotWithRenderingInfo findInnermostPlot( Plot plot, PlotRenderingInfo info, Point2D point )
    {
        // Combined category plots are unwrapped first, then combined XY plots. A combined category
        // plot nested inside a combined XY plot is returned as it is.
        boolean handleCategoryPlots = plot instanceof CombinedDomainCategoryPlot || plot instanceof CombinedRangeCategoryPlot;
        
        // dive down the hierarchy of plots to the detail level, looking for plots containing the point
        
        // first try to deconstruct the category plot
        while( handleCategoryPlots )
        {             
            int subplotIndex = info.getSubplotIndex(point);
            if (subplotIndex < 0) 
            {
                // Null ends both loops, since null is no instance of any plot type, and the method
                // then returns null.
                plot = null;
            }
            else 
            {
                // info descends together with plot, so the returned info always belongs to the
                // returned plot.
                info = info.getSubplotInfo( subplotIndex );
                if( plot instanceof CombinedDomainCategoryPlot ) 
                {
                    plot = (CategoryPlot)((CombinedDomainCategoryPlot)plot).getSubplots().get( subplotIndex );
                }
                else if (plot instanceof CombinedRangeCategoryPlot )
                {
                    plot = (CategoryPlot)((CombinedRangeCategoryPlot)plot).getSubplots().get( subplotIndex );
                }
            }

            // see if we still have a category plot to deconstruct
            handleCategoryPlots = plot instanceof CombinedDomainCategoryPlot || plot instanceof CombinedRangeCategoryPlot; 
        } 
        
        // then deconstruct combined XY plots
        while( plot instanceof CombinedDomainXYPlot || plot instanceof CombinedRangeXYPlot )
        {
            int subplotIndex = info.getSubplotIndex( point );
            List< XYPlot > subplots = plot instanceof CombinedDomainXYPlot
                    ? ((CombinedDomainXYPlot)plot).getSubplots()
                    : ((CombinedRangeXYPlot)plot).getSubplots();
            if( subplotIndex < 0 || subplotIndex >= subplots.size() )
            {
                plot = null;
            }
            else
            {
                info = info.getSubplotInfo( subplotIndex );
                plot = subplots.get( subplotIndex );
            }
        }
        PlotWithRenderingInfo result;
        if( plot != null )
        {
            result = new PlotWithRenderingInfo( plot, info );
        }
        else
        {
            result = null;
        }

        return result;
	}

    /**
     * Compute a valid bounds for an {@link XYPlot} on a domain.
     * An infinite range is returned if no bounds could be computed.
     */
	public static Range getScrollableDomainBounds( XYPlot plot )
	{   
        Range result = getDomainBounds( plot, Datasets::getScrollableDomainBounds );
        
        ValueAxis axis = plot.getDomainAxis();
        if( axis != null )
        {
        	// Applied before the null check, so a range that is still null afterwards becomes the
        	// infinite range.
        	result = Ranges.ensureMinimumLength( result, axis.getAutoRangeMinimumSize() );
        }
        if( result == null )
        {
            result = new Range( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY );
        }
	    return result;
    }

	/**
	 * Compute the range data bounds for a plot.  The returned range has its lower and
	 * upper bound extended by ValueAxis lower and upper margins, if non-<code>null</code>,
	 * and is ensured to have the axis' minimum auto range size.
     */
	public static Range getScrollableRangeBounds( XYPlot plot )
	{
		Range result = getRangeBounds( plot, Datasets::getScrollableRangeBounds );
		
		ValueAxis axis = plot.getRangeAxis();
        if( axis != null )
        {
        	result = Ranges.ensureMinimumLength( result, axis.getAutoRangeMinimumSize() );
        }
		
		// Unlike the domain version, this can return null when no dataset or marker yields a
		// range.
		return result;
    }

	/**
	 * Compute the range data bounds for a plot.  The returned range has its lower and
	 * upper bound extended by ValueAxis lower and upper margins, if non-<code>null</code>.
     */
	public static Range getLimitedRangeBounds( XYPlot plot, Range limit )
	{
		return getRangeBounds( plot, dataset -> Datasets.getLimitedRangeBounds( dataset, limit ) );
    }

	/**
	 * Adaptation of {@link XYPlot#getDataRange(ValueAxis)} with the intent of using it on the domain axis.
	 * @return the combined domain bounds
	 */
	public static Range getDomainBounds( XYPlot plot, Function< XYDataset, Range > datasetValidator )
	{
		Range result = null;
		XYPlot toCheck = plot;
		if( ! ( toCheck instanceof CombinedDomainXYPlot ) )
	    {
	    	toCheck = plot;

	    	// ignore data from datasets whose domain axis doesn't match the plot's domain axis
	    	ValueAxis domainAxis = toCheck.getDomainAxis();
	    	// Only datasets mapped to the plot's own domain axis count. With no domain axis, every
	    	// non-null dataset counts.
	    	for( int i = 0, datasetCount = plot.getDatasetCount(); i < datasetCount; i++ )
	    	{
				XYDataset data = plot.getDataset( i );
				if( data != null )
				{
			    	if( domainAxis == null 
							|| plot.getDomainAxisForDataset( i ) == domainAxis )
					{
						Range dataRange = datasetValidator.apply( data );
						if( dataRange != null )
						{
							// Datasets with an infinite bound on either side are left out
							// entirely, not clipped.
							if( Double.isFinite( dataRange.getLowerBound() ) )
							{
								if( Double.isFinite( dataRange.getUpperBound() ) )
								{
									// Range.combine treats a null argument as absent, so the first
									// usable range becomes the result.
									result = Range.combine( result, dataRange );
								}
							}
						}
					}
				}
			}

			// include the domain markers
		    Collection< ? > markers = plot.getDomainMarkers( Layer.BACKGROUND );
		    result = includeValueMarkers( result, markers );
		    markers = plot.getDomainMarkers( Layer.FOREGROUND );
		    result = includeValueMarkers( result, markers );
		    
			if( domainAxis != null )
			{
				// Margins are applied after markers, so they widen the marker-extended span too.
				result = Ranges.expand( result, domainAxis.getLowerMargin(), domainAxis.getUpperMargin() );
			}
		}
		else
		{
			// for a combined domain plot the result is the union of the subplots' bounds, computed recursively
			
			List< XYPlot > subplots = ((CombinedDomainXYPlot)plot).getSubplots();
			List< Range > ranges = new ArrayList<>( subplots.size() );
			for( Iterator< ? > it = subplots.iterator(); it.hasNext(); )
			{
				XYPlot xyPlot = (XYPlot)it.next();
				// Each subplot is handled by this same method with its own axis, datasets and
				// markers.
				ranges.add( getDomainBounds( xyPlot, datasetValidator ) );
			}
			result = Ranges.union( ranges );
		}
		
		return result;
	}
	
	/**
	 * Adaptation of {@link XYPlot#getDataRange(ValueAxis)} for range axis.
	 */
	public static Range getRangeBounds( XYPlot plot, Function< XYDataset, Range > datasetValidator )
	{
	    Range result = null;
	    XYPlot toCheck = plot;
		
	    if( ! ( toCheck instanceof CombinedRangeXYPlot ) )
        {
	        toCheck = plot;

            ValueAxis rangeAxis = toCheck.getRangeAxis();
            for( int i = 0, datasetCount = plot.getDatasetCount(); i < datasetCount; i++ )
            {
                XYDataset data = plot.getDataset( i );
        
                if( data != null )
                {
                    if( rangeAxis == null 
                            || plot.getRangeAxisForDataset( i ) == rangeAxis )
                    {
                        // Unlike the domain case, infinite bounds are not filtered here. A null
                        // from the validator leaves result unchanged.
                        result = Range.combine( result, datasetValidator.apply( data ) );
                    }
                }
            }
            
            // include the range markers
            Collection< ? > markers = plot.getRangeMarkers( Layer.BACKGROUND );
            result = includeValueMarkers( result, markers );
            markers = plot.getRangeMarkers( Layer.FOREGROUND );
            result = includeValueMarkers( result, markers );
            
            if( rangeAxis != null )
            {
                result = Ranges.expand( result, rangeAxis.getLowerMargin(), rangeAxis.getUpperMargin() );
            }
        }
        else
        {
			// for a combined range plot the result is the union of the subplots' bounds, computed recursively
			
            List< XYPlot > subplots = ((CombinedRangeXYPlot)plot).getSubplots();
            List< Range > ranges = new ArrayList<>( subplots.size() );
            for (Iterator< XYPlot > it = subplots.iterator(); it.hasNext();)
            {
                XYPlot xyPlot = it.next();
                ranges.add( getRangeBounds( xyPlot, datasetValidator ) );
            }
            result = Ranges.union( ranges );
        }
			
		return result;
	}
	
	/**
	 * Adds range value markers to accumulated {@link Range}.
	 */
	public static Range includeValueMarkers( Range baseRange, Collection< ? > valueMarkers )
	{
		Range result = baseRange;
		if( valueMarkers != null )
		{
		    if( valueMarkers.size() > 0 )
		    {
    			for( Object object : valueMarkers )
    			{
    			    // Only ValueMarkers count. Other marker types, such as interval markers, are
    			    // ignored.
    			    if( object instanceof ValueMarker )
    			    {
    			        double markerValue = ((ValueMarker)object).getValue();
    			        // NaN and infinite marker values never widen the range. With a null base,
    			        // the first marker gives a zero-length range at its value.
    			        if( !Double.isNaN( markerValue ) && Double.isFinite( markerValue ) )
    			        {
    			            result = Range.expandToInclude( result, markerValue );
    			        }
    			    }
    			}
		    }
		}
		
		return result;
	}

    /**
     * Get the nested count of a certain type of axes of a plot.
     * 
     * @return The number of axes of the given type that enclose a plot.
     */
    public static int getAxisCount( XYPlot plot, AxisType countedAxisType )
    {
        int result = 0;
        // Walks up the parents and returns the first non-zero count, not a sum. Every parent must
        // be an XYPlot or null, or the cast fails.
        while( plot != null && result == 0 )        
        {
            result = countedAxisType.getAxisCount( plot ); 

            plot = (XYPlot)plot.getParent();
        }
        return result;
    }

    /**
     * Convert {@link DataPoint}s to {@link RenderedDataPoint}s.
     */
    public static List< RenderedDataPoint > valuesToJava2D( XYPlot plot, List< DataPoint > dataPoints, Rectangle2D dataArea )
    {
        List< RenderedDataPoint > result = new ArrayList<>( dataPoints.size() );
        for( DataPoint currentPoint : dataPoints )
        {
            double xValue = currentPoint.getXValue();
            // Every point is mapped through the plot's primary domain and range axes, whatever
            // dataset it came from. Both axes must be non-null.
            double x = plot.getDomainAxis().valueToJava2D( xValue, dataArea, plot.getDomainAxisEdge() );
            double yValue = currentPoint.getYValue();
            double y = plot.getRangeAxis().valueToJava2D( yValue, dataArea, plot.getRangeAxisEdge() );
            result.add( new RenderedDataPoint( currentPoint, new Point2D.Double( x, y ) ) );
        }
        return result;
    }
    
    /**
     * Set the reporting of tick values on all the selected subplots, using the given axis locations.
     * @param tickAxis the axis type whose ticks are updated
     */
    public static void updateDataTicksInSubplots( XYPlot superPlot, List< ? > crossPlots, AxisType tickAxis )
    {
        ValueAxis axis = tickAxis.getAxis( superPlot );
        HighlightingXYPlot topmostPlot = null;
        if( axis instanceof HighlightingAxis )
        {
            ((HighlightingAxis)axis).clearDataTicks();
        }
        // All ticks are cleared before any are set, so at most one plot's ticks remain. Entries
        // that are not HighlightingXYPlots are skipped.
        for( Object object : crossPlots )
        {
            if( object instanceof HighlightingXYPlot )
            {
                HighlightingXYPlot plot = (HighlightingXYPlot)object;
                double crosshairValue = tickAxis.getCrosshairValue( plot );

                if( !Double.isNaN( crosshairValue ) )
                {
                    // The last plot in list order with a crosshair value wins.
                    topmostPlot = plot;
                }
    
                plot.clearDataTicks( superPlot );
            }
        }
        if( topmostPlot != null )
        {
            topmostPlot.updateDataTicks( superPlot );
        }
    }
}
