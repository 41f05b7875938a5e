/*
 * Backs DataSeries.NOT_EMPTY: true only for a non-null series holding at least one item.
 */
package feature.volatilitylab.base;

import jutils.pattern.functor.Transformer2;

final class EmptySeriesPredicate implements Transformer2<DataSeries<?, ?, ?>, Boolean>
{
	@Override
	public Boolean apply(DataSeries<?, ?, ?> series)
	{
		return series != null && !series.getItems().isEmpty();
	}
}
