/*
 * Thins the base highlighter's closest-point list by dropping a point when another series of the
 * same configured group, in the same dataset, already gave that y value. The groups come from the
 * supplier, which is read in the constructor and again on each call to
 * initMergableIndexesAccordingToSupplier; that call rebuilds the group sets, the flat index set
 * and the factories used by findClosestPoints. getSeriesSuffix uses the same groups to choose a
 * key-based suffix only when exactly one highlighted point of the group comes from that dataset.
 */
package com.ib.chart.plot;

import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.data.DataPoint;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

@DontObfuscate
public class MergeableSeriesDataHighlighter extends XYPlotDataHighlighter
{
    private final Supplier<Collection<Collection<Integer>>> indexSupplier;
    /**
     * Each group is copied into a HashSet and used as a map key, so groups with equal members
     * collapse into one.
     */
    private Set<Set<Integer>> mergeableGroups;
    /**
     * Union of all groups, checked first so the group search runs only for series that belong to
     * some group.
     */
    private Set<Integer> mergeableSeriesIndexes;
    private IntFunction<String> suffixKeyFunction;
	private Function<? super Integer, ? extends Map<Set<Integer>, Set<Double>>> companionMapFactory;
	private Function<? super Set<Integer>, ? extends Set<Double>> valueSetFactory;

	public MergeableSeriesDataHighlighter( XYPlot plot, Supplier<Collection<Collection<Integer>>> indexSupplier, IntFunction<String> seriesSuffixKeys )
    {
        this( plot, true, false, indexSupplier, seriesSuffixKeys );
    }

	public MergeableSeriesDataHighlighter( XYPlot plot, boolean groupStroke, boolean doShapes, Supplier<Collection<Collection<Integer>>> indexSupplier,
										   IntFunction<String> seriesSuffixKeys )
    {
        super( plot, groupStroke, doShapes );
        this.indexSupplier = indexSupplier;
        initMergableIndexesAccordingToSupplier();
        suffixKeyFunction = seriesSuffixKeys;
    }

    public void initMergableIndexesAccordingToSupplier()
    {
        Collection<Collection<Integer>> groups = indexSupplier.get();
        mergeableGroups = groups.stream().map( HashSet::new ).collect( Collectors.toSet() );
        mergeableSeriesIndexes = groups.stream().flatMap( Collection::stream ).collect( Collectors.toSet() );
    	// getAsInt throws NoSuchElementException when the supplier returns no groups. For example,
    	// groups {1,2} and {3,4,5} give a maxGroupSize of 3.
    	int maxGroupSize = groups.stream().mapToInt( Collection::size ).max().getAsInt();
		// Both factories serve as computeIfAbsent mapping functions, sized by the largest group
		// and by the group count.
		valueSetFactory = k -> Sets.newHashSet( maxGroupSize );
		companionMapFactory = k -> Maps.newHashMap( mergeableGroups.size() );
    }

    /**
     * Makes use of {@link #mergeableSeriesIndexes}: of several mergeable points with the same y value
     * in the same dataset, only the first one is kept.
     * @see com.ib.chart.plot.XYPlotDataHighlighter#findClosestPoints(double, com.ib.chart.axis.HighlightingAxis)
     */
    @Override
    protected List<DataPoint> findClosestPoints( double screenX, HighlightingAxis axis )
    {
        List<DataPoint> unmergedPoints = super.findClosestPoints( screenX, axis );
        List<DataPoint> mergedDataPoints = new ArrayList<>( unmergedPoints.size() );
        // Created only when the first grouped point turns up, so plots without grouped points in
        // range allocate nothing.
        Map<Integer, Map<Set<Integer>, Set<Double>>> datasetToCompanionIndexGroupsToExistingYValues = null;
        for( DataPoint dataPoint : unmergedPoints )
        {
            Integer currentIndex = dataPoint.getSeries();
            if( !mergeableSeriesIndexes.contains( currentIndex ) )
            {
                mergedDataPoints.add( dataPoint );
            }
            else
            {
                if( datasetToCompanionIndexGroupsToExistingYValues == null )
                {
                    datasetToCompanionIndexGroupsToExistingYValues = Maps.newHashMap( plot_.getDatasetCount() );
                }

                Set<Integer> mergeableSeriesCompanions = getMergeableCompanions( currentIndex );
                Map<Set<Integer>, Set<Double>> existingValues = datasetToCompanionIndexGroupsToExistingYValues.computeIfAbsent( dataPoint.getDatasetIndex(),
                                                                                                                               companionMapFactory );
                // add returns false if this group already holds the y value in this dataset. With
                // group {1,2} and both series at y=5.0 in dataset 0, the point that comes first in
                // the list is kept and the other is dropped, while the same values in dataset 1
                // are counted on their own.
                if( existingValues.computeIfAbsent( mergeableSeriesCompanions, valueSetFactory ).add( dataPoint.getYValue() ) )
                {
                    mergedDataPoints.add( dataPoint );
                }
            }
        }
        return mergedDataPoints;
    }

    private Set<Integer> getMergeableCompanions( Integer currentIndex )
    {
        // Falls back to an empty set for an index in no group; getSeriesSuffix calls this only
        // after the contains check.
        Set<Integer> mergeableSeriesCompanions = mergeableGroups.stream().filter( g -> g.contains( currentIndex ) ).findAny().orElse( Collections.emptySet() );
        return mergeableSeriesCompanions;
    }

    @Override
    protected String getSeriesSuffix( XYDataset dataset, int seriesIndex )
    {
    	Integer index = seriesIndex;
        String result = null;
        // if the series is part of merged ones...
        Set<Integer> analyzedIndexes = mergeableSeriesIndexes;
        if( analyzedIndexes.contains( index ) )
        {
        	analyzedIndexes = getMergeableCompanions( index );

        	// only show the suffix if this is the only series from this group that is highlighted
        	Set<Integer> indexesCopy = analyzedIndexes;
	        // Counts highlighted points from this dataset instance whose series lies in the group;
	        // a count of 1 means nothing in the group was merged away.
	        if( highlightedDataPoints().stream().filter( dp -> isPotentiallyMerged( dataset, indexesCopy, dp ) ).count() == 1 )
	        {
	            String key = suffixKeyFunction.apply( seriesIndex );
	            result = getSuffixForKey( key );
	        }
        }

        // Reached for ungrouped series, for groups with several highlighted points, or when
        // getSuffixForKey returns null.
        if( result == null )
        {
        	result = super.getSeriesSuffix( dataset, seriesIndex );
        }
        return result;
    }

    private static boolean isPotentiallyMerged( XYDataset dataset, Set<Integer> indexes, DataPoint dp )
    {
    	boolean result;
    	// The dataset is compared by identity, and the series check runs only when it matches.
    	if( result = dp.getDataset() == dataset )
    	{
    		result = indexes.contains( dp.getSeries() );
    	}
    	return result;
	}
}
