package calvarel.ia;

import com.ib.jolt.util.DoublePointList;

/**
 * A price scan: values of one measure (price, a greek, the volatility) over a grid of underlying
 * prices, read point by point.
 */
public interface PriceScanIf
{
	/** What a price scan measures over its underlying price grid. */
	enum PriceScanType
	{
		PS_TYPE_UNKNOWN,
		/** The theoretical price. */
		PS_TYPE_PS,
		PS_TYPE_DELTA,
		PS_TYPE_GAMMA,
		PS_TYPE_VEGA,
		PS_TYPE_THETA,
		PS_TYPE_RHO,
		/** The implied volatility applied at each point. */
		PS_TYPE_APPLIED_IV,
		/** Price with volatility shifted up. */
		PS_TYPE_PVU,
		/** Price with volatility shifted down. */
		PS_TYPE_PVD,
		/** Price one time step later. */
		PS_TYPE_PVT,
		/** Fixed income price scan, as sent for the base case. */
		PS_TYPE_FI_0,
		/** Fixed income price scan with volatility shifted up. */
		PS_TYPE_FI_0_VUP,
		/** Fixed income price scan with volatility shifted down. */
		PS_TYPE_FI_0_VDN,
		/** The underlying price grid itself. */
		PS_TYPE_PRICE_GRID,
		PS_TYPE_PRICE_GRID_UP,
		PS_TYPE_PRICE_GRID_DOWN;

		/** The id of the type in binary price sets: its place in this list. */
		public int getBinaryId()
		{
			return ordinal();
		}

		/** The type with the binary id; an unknown id gives PS_TYPE_UNKNOWN. */
		public static PriceScanType getPriceScanType(int binaryId)
		{
			PriceScanType[] types = values();
			return binaryId >= 0 && binaryId < types.length ? types[binaryId] : PS_TYPE_UNKNOWN;
		}
	}

	int size();

	boolean isEmpty();

	/** True when the scan is null or holds no points. */
	static boolean isEmpty(PriceScanIf scan)
	{
		return (scan == null) || scan.isEmpty();
	}

	/** Underlying price of the point. */
	double getX(int index);

	/** Value of the point. */
	double getY(int index);

	/** Value at an underlying price, interpolated between points and extrapolated beyond them. */
	double getY(double x);

	/** Passes every point, in grid order, to the consumer. */
	void forEach(DoublePointList.DoublePairConsumer consumer);

	PriceScanType getType();

	long getTimestamp();

	/** Index of the point at the current underlying price. */
	int getMidIndex();

	double getMidX();

	double getMidY();

	double getMinX();

	double getMaxX();

	/**
	 * True when the scan covers the range between the two boundaries, given as ratios to the mid
	 * price.
	 */
	boolean isBetweenBorders(double lowerBoundary, double upperBoundary, boolean isPercentized, double scaleFactor);

	/** This scan with its underlying prices in the expected order: this, or a reordered copy. */
	PriceScanIf fixUnderlyingOrder();
}
