/*
 * On each get, maps every data series to the pair of items around the current X value. The X read
 * from the source is turned into a probe item by the mapper, and every dataset is asked to collect
 * items for that probe. Results from all datasets are merged into a fresh HashMap, so callers
 * never share a map between calls.
 */
package feature.volatilitylab.base;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import jutils.NeighborPair;
import jutils.TransparentPanelFactory;
import jutils.ValueSupplier;
import jutils.pattern.functor.Transformer2;

/**
 * A result map supplier for multiple datasets.
 * Pulls results from each dataset and accumulates the resulting map.
 */
public class SeriesResultMapSupplier<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y> & TransparentPanelFactory<E, X>,
	S extends DataSeries<X, Y, E>>
	implements ValueSupplier<Map<S, NeighborPair<E>>>
{
	private final ValueSupplier<X> xSource;
	private final Transformer2<X, E> mapper;
	private final Collection<? extends SeriesListDataset<X, Y, E, S>> providers;

	public SeriesResultMapSupplier(ValueSupplier<X> xSource,
		Transformer2<X, E> mapper,
		Collection<? extends SeriesListDataset<X, Y, E, S>> providers)
	{
		this.xSource = xSource;
		this.mapper = mapper;
		this.providers = providers;
	}
	
	@Override
	public Map<S, NeighborPair<E>> get()
	{
		X value = xSource.get();
		E panelValue = mapper.apply(value);
		Map<S, NeighborPair<E>> result = new HashMap<>();
		for(SeriesListDataset<X, Y, E, S> provider : providers)
		{
			// If two datasets report the same series, the one iterated later wins, since putAll
			// overwrites entries.
			result.putAll(provider.collectItems(panelValue));
		}
		return result;
	}
}
