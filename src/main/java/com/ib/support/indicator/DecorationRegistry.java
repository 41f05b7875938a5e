/*
 * Keeps, per timestamp, the set of decorations attached to it, in a map sorted by time so ranges
 * can be read in order. Adding and removing are synchronized because each per-time EnumSet is
 * changed in place, while lookups and range collection read without locking.
 */
package com.ib.support.indicator;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import jutils.StringUtils;

public class DecorationRegistry
{

	private final ConcurrentSkipListMap<Long, Set<IOutputSeries.Decoration>> decorationsByTime = new ConcurrentSkipListMap<>();

	/**
	 * When SeriesUtils does not report inactive, the first decoration for a time creates a fresh
	 * EnumSet; an existing set is extended in place.
	 */
	public synchronized void addDecoration(Long time, IOutputSeries.Decoration decoration)
	{
		Set<IOutputSeries.Decoration> set = decorationsByTime.get(time);
		if (!SeriesUtils.isInactive())
		{
			if (set == null)
			{
				set = EnumSet.of(decoration);
				decorationsByTime.put(time, set);
				return;
			}
		}
		set.add(decoration);
	}
	
	public void put(long time, IOutputSeries.Decoration decoration)
	{
		addDecoration(time, decoration);
	}

	public void remove(long time, IOutputSeries.Decoration decoration)
	{
		removeDecoration(time, decoration);
	}

	public synchronized void removeDecoration(Long time, IOutputSeries.Decoration decoration)
	{
		boolean inactive = SeriesUtils.isInactive();
		Set<IOutputSeries.Decoration> set = decorationsByTime.get(time);
		if (!inactive)
		{
			if (set == null)
				return;
			
			set.remove(decoration);
		}
		
		// Dropping an emptied entry lets getDecorations use its empty-set fallback for that time.
		if (!inactive && set.isEmpty())
			decorationsByTime.remove(time);
	}

	public Set<IOutputSeries.Decoration> getDecorations(Long time)
	{
		@SuppressWarnings("unchecked")
		Set<IOutputSeries.Decoration> result = StringUtils.firstNonNull(decorationsByTime.get(time), 
											   Collections.<IOutputSeries.Decoration>emptySet());
		return result;
	}

	public Set<IOutputSeries.Decoration> collectDecorations(Long intradayStart, Long intradayEnd, Set<IOutputSeries.Decoration> decorations)
	{
		boolean inactive = SeriesUtils.isInactive();
		Set<IOutputSeries.Decoration> result = decorations;
		// subMap includes intradayStart and excludes intradayEnd: with entries at 100, 200 and 300
		// and the range 100 to 300, the sets at 100 and 200 are added into the caller's set, which
		// is returned.
		for (Set<IOutputSeries.Decoration> set : decorationsByTime.subMap(intradayStart, intradayEnd).values())
		{
			if (inactive)
				break;
			result.addAll(set);
		}
		
		return result;
	}

	public void clear()
	{
		decorationsByTime.clear();
	}
}
