/*
 * Snaps a requested X to the nearest X that the datasets hold. get reads X and returns the
 * fallback if the predicate rejects it. Otherwise it maps X to a probe item, takes one aggregate
 * candidate from each dataset, drops nulls and sorts the rest. It then returns the X of the
 * candidate nearest to the probe.
 */
package feature.volatilitylab.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jutils.ListSearchUtils;
import jutils.TransparentPanelFactory;
import jutils.ValueSupplier;
import jutils.pattern.functor.Functors;
import jutils.pattern.functor.Transformer2;

/**
 * Selects closest X value from available series items for the value
 * provided by underlying source.
 */
public class ValueSelector<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y> & TransparentPanelFactory<E, X>,
	S extends DataSeries<X, Y, E>>
	implements ValueSupplier<X>
{
	private final ValueSupplier<X> source;
	private final Transformer2<X, E> mapper;
	private final Transformer2<X, Boolean> predicate;
	private final Collection<? extends SeriesListDataset<X, Y, E, S>> sources;
	private final X fallback;

	public ValueSelector(ValueSupplier<X> source, Transformer2<X, E> mapper,
		Transformer2<X, Boolean> predicate, X fallback,
		Collection<? extends SeriesListDataset<X, Y, E, S>> sources)
	{
		this.source = source;
		this.mapper = mapper;
		this.predicate = predicate;
		this.fallback = fallback;
		this.sources = sources;
	}
	
	@Override
	public X get()
	{
		final X x = source.get();
		// Rejected values never reach the mapper, so the mapper need not handle them.
		if(!predicate.apply(x)) return fallback;
		
		final E mapped = mapper.apply(x);
		List<E> candidates = new ArrayList<>(sources.size());
		for(SeriesListDataset<X, Y, E, S> source : sources)
		{
			candidates.add(source.aggregate(mapped));
		}
		ListSearchUtils.retain(Functors.NON_NULL, candidates);
		// The fallback is also returned when no dataset produced a candidate.
		if(candidates.isEmpty()) return fallback;
		// Candidates are put in their natural order before the nearest-element search.
		Collections.sort(candidates);
		return ListSearchUtils.nearestElement(candidates, mapped).getX();
	}
}
