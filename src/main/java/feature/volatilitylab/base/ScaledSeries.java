package feature.volatilitylab.base;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jutils.TransparentPanelFactory;

/** A series that records the scale by which the data is muliplied. */
public abstract class ScaledSeries<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y> & TransparentPanelFactory<E, X> & Scalable<X, Y, E>>
	extends DataSeries<X, Y, E>
{
	/**
	 * Product of every factor passed to scaleBy. It starts at 1, so items are stored unchanged
	 * until scaleBy is called: scaleBy(2) then scaleBy(3) gives 6.
	 */
	private volatile double scale = 1.;

	/**
	 * Creates a new series.
	 */
	public ScaledSeries(String name, Paint paint)
	{
		super(name, paint);
	}

	/** Returns the scale by which the data is muliplied. */
	public double getScale()
	{
		return scale;
	}
	
	/**
	 * Creates a new series.
	 */
	public ScaledSeries(CharSequence label, String name, Paint paint)
	{
		super(label, name, paint);
	}
	
	/** Scales the item by the current scale. */
	@Override
	public void add(E item)
	{
		// Stores the object returned by scaleBy, so new items match those already scaled.
		super.add(item.scaleBy(scale));
	}
	
	@Override
	public void addAll(Collection<? extends E> items)
	{
		super.addAll(scaledCopy(items, scale));
	}

	/**
	 * Adjusts the scale. added items will be adjusted 
	 * to accommodate the new scale.
	 */
	public void scaleBy(double scaleFactor)
	{
		// A factor of 1 leaves both the items and the scale unchanged.
		if(scaleFactor != 1)
		{
			// Copied before clearing because getItems is the live list. Re-adding through super
			// avoids scaling twice.
			List<E> scaledItems = scaledCopy(getItems(), scaleFactor);
			getItems().clear();
			super.addAll(scaledItems);
			this.scale *= scaleFactor;
		}
	}

	protected List<E> scaledCopy(Collection<? extends E> items, double scaleFactor)
	{
		final List<E> newItems = new ArrayList<>(items.size());
		for(E item : items)
		{
			newItems.add(item.scaleBy(scaleFactor));
		}
		return newItems;
	}

}
