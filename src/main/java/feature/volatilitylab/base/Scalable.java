package feature.volatilitylab.base;

/** Something that can be scaled (transformed into another object). */
public interface Scalable<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y>>
{
	/**
	 * ScaledSeries stores the returned object, so implementations may return a new item.
	 */
	E scaleBy(double scale);
	Y getValue();
}
