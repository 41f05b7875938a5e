package feature.volatilitylab.base;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jutils.ListSearchUtils;
import jutils.NeighborPair;
import jutils.TransparentPanelFactory;
import jutils.pattern.functor.Transformer2;

/** Series data. */
public abstract class DataSeries<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y> & TransparentPanelFactory<E, X>>
{
	private final CharSequence label;
	private final String name;

	private final Paint paint;

	/**
	 * Kept in insertion order. getItems hands out this live list, so subclasses change the series
	 * directly through it.
	 */
	private final List<E> items = new ArrayList<>();

	/** True for a series that is not null and has items. */
	public static final Transformer2<DataSeries<?, ?, ?>, Boolean> NOT_EMPTY = 
			new EmptySeriesPredicate();

	/** True for a series that is null or has no items. */
	public static final Transformer2<DataSeries<?, ?, ?>, Boolean> IS_EMPTY = series -> !NOT_EMPTY.apply(series);

	/** Returns this series display label. */
	public CharSequence getLabel()
	{
		return label;
	}

	/** Returns the name of the series. */
	public String getName()
	{
		return name;
	}

	/** Returns the series paint. */
	public Paint getPaint()
	{
		return paint;
	}

	/** Returns the data items. */
	protected List<E> getItems()
	{
		return items;
	}

	/**
	 * Returns the item for the specified value.
	 */
	public E find(X forValue)
	{
		return isFinite(forValue) ? ListSearchUtils.nearestElement(items, createPoint(forValue)) : null;
	}
	
	/**
	 * Returns true if this series contains an item for the specified value.
	 */
	public boolean contains(X x)
	{
		return isFinite(x) && java.util.Collections.binarySearch(items, createPoint(x)) >= 0;
	}

	/** Creates an item holding the value alone, the key the series is searched with. */
	public abstract E createPoint(X x);

	/** True if the value can be searched for: not null, not NaN, not infinite. */
	public abstract boolean isFinite(X value);
	
	/**
	 * Creates a new series.
	 */
	public DataSeries(String name, Paint paint)
	{
		// The name also serves as the display label.
		this(name, name, paint);
	}

	/**
	 * Creates a new series.
	 */
	public DataSeries(CharSequence label, String name, Paint paint)
	{
		this.label = label;
		this.name = name;
		this.paint = paint;
	}
	
	/**
	 * Adds the item.
	 */
	public void add(E item)
	{
		items.add(item);
	}
	
	/** Adds all the items. */
	public void addAll(Collection<? extends E> items)
	{
		this.items.addAll(items);
	}
	
	/** Removes all the items. */
	public void clear2()
	{
		items.clear();
	}
	
	/** Returns the first data point or null. */
	public E first()
	{
		// first, last and get return null instead of throwing on an empty series or an
		// out-of-range index.
		return items.isEmpty() ? null : items.get(0);
	}
	
	/** Returns the last data point or null. */
	public E last()
	{
		return items.isEmpty() ? null : items.get(items.size()-1);
	}
	
	/**
	 * Returns the item at the specified position, or null if not found.
	 */
	public E get(int index)
	{
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}
	
	/** Returns the size of this series. */
	public int size()
	{
		return items.size();
	}
	
	/** String info. */
	@Override
	public String toString()
	{
		// Label plus item count, for example "Vol: 12".
		return label + ": " + size();
	}
	
	/** Finds the series item nearest to the specified value, or null if the value is not contained. */
	public E floor(X value)
	{
		// Null when the value is not contained. Otherwise returns the neighbor of the matching
		// item, not the item itself.
		return !contains(value) ? null : neighbor(find(value)); 
	}
	
	/** Finds the item nearest to the specified one. */
	public E neighbor(E relativeTo)
	{
        return ListSearchUtils.nearestElement(getItems(), relativeTo); 
	}
	
	/** Finds the item after and before the specified one. */
	public NeighborPair<E> neighbors(E relativeTo)
	{
        return ListSearchUtils.neighbors(getItems(), relativeTo); 
	}
	
	/**
	 * Returns the closer of the adjacent points for the specified X value,
	 * or null if necessary adjacent points not found.
	 */
	public E interpolate(X x)
	{
		E closest = find(x);
		// Null when no item matches x, or when the match lacks either a lower or an upper
		// neighbor.
		if(closest == null) return null;
		NeighborPair<E> neighbors = neighbors(closest);
		if(neighbors == null ||
			neighbors.getLower() == null ||
			neighbors.getUpper() == null) return null;
		return ListSearchUtils.closerOf(closest, neighbors.getLower(), neighbors.getUpper());
	}
}
