package feature.volatilitylab.base;

/** A point with x and y values. */
public interface XYValue<X extends Number & Comparable<X>, Y extends Number>
{
	/** Returns x value. */
	X getX();
	/** Returns y value. */
	Y getY();
}
