/*
 * Holds a price scan: an ordered list of (x, y) points, with x the underlying price and y a value,
 * plus a type, a mid index, a timestamp and a percentize flag and scale. Static helpers
 * interpolate (interp, NaN outside the grid) and extrapolate (eval, linear from the end segments),
 * and both accept increasing or decreasing x. The canonical order has non-increasing x: getMaxX
 * reads the first point and getMinX the last, and correctUnderlyingOrder, fixUnderlyingOrder and
 * trim reverse a scan whose ends are the other way round. The remaining methods either rewrite a
 * scan's points in place (trim, percentize, scaling, reversing) or fill another scan (eval0
 * resampling, derive, enlargeWithExtrapolation, getInvertedScan).
 */
package calvarel.ia;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.DoublePointList;
import com.ib.jolt.util.log.LogWriter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import sollerex.ScanInterpolatedFunction;

import calvarel.Directory;
import calvarel.IaAdapterIf;

/**
 * Points live in the DoublePointList superclass; this class adds the scan metadata and keeps the
 * mid index in step when points are reversed or trimmed.
 */
@DontObfuscate
public class PriceScan extends DoublePointList implements PriceScanIf, PriceScanOperationsIf
{
	public static final int EXT_PSCAN_NUM = 3;

	/**
	 * Distance within which an x at or just outside an end point is handed from interp to eval, so
	 * a query a rounding step beyond the grid still gets a value from the end segment instead of
	 * NaN.
	 */
	private final static double TOLERANCE = 0.0001;
	
	public final static PriceScan INVALID_PRICESCAN = new PriceScan();
	/**
	 * Accessors that read a point's x or y, so interp and eval can run over any PriceScanIf or
	 * over axes supplied by callers.
	 */
	private final static PriceScanAccessor xAccessor = PriceScanIf::getX;
	private final static PriceScanAccessor yAccessor = PriceScanIf::getY;

	/**
	 * -1 means unset; getMidIndex then, as for any index outside 0..size-1, falls back to
	 * size()/2, e.g. 2 for five points and also for four.
	 */
	private int midIndex = -1;
	private final PriceScanIf.PriceScanType type;

	private long timestamp = 0;
	private boolean percentized = false;
	private double percentizeScale;

	/**
	 * Copies of a PriceScan keep timestamp and percentize state; other PriceScanIf sources give
	 * only points, their resolved mid index and type, with timestamp 0 and not percentized.
	 */
	public static PriceScan copy(PriceScanIf src)
	{
		if (src instanceof PriceScan)
			return new PriceScan((PriceScan)src);
		final PriceScan result = new PriceScan(src.size(), src.getMidIndex(), src.getType());
		for (int i = 0, size = src.size(); i < size; i++)
			result.add(src.getX(i), src.getY(i));
		return result;
	}

	/**
	 * Copies points and all metadata of src but takes the given type; the raw midIndex is copied,
	 * so an unset -1 stays unset.
	 */
	public PriceScan(PriceScanType type, PriceScan src)
	{
		super(src);
		this.sharedX = false;
		this.type = type;

		this.percentized = src.percentized;
		this.percentizeScale = src.percentizeScale;
		this.timestamp = src.timestamp;
		this.midIndex = src.midIndex;
	}

	public PriceScan(PriceScan src)
	{
		this(src.type, src);
	}

	/**
	 * @deprecated Use {@link #PriceScan(double[], int, PriceScanType)} instead
	 */
	@Deprecated
	public PriceScan(double[] x, PriceScanType type)
	{
		this(x, -1, type);
	}

	/**
	 * The only constructor that sets sharedX to true.
	 */
	public PriceScan(double[] x, int midIndex, PriceScanType type)
	{
		super(x);
		this.type = type;
		this.sharedX = true;
		this.midIndex = midIndex;
	}

	public PriceScan()
	{
		this(PriceScanType.PS_TYPE_UNKNOWN);
	}
	
	public PriceScan(PriceScanType type)
	{
		this(type, -1);
	}

	/**
	 * @deprecated Use {@link #PriceScan(int, int, PriceScanType)} instead
	 */
	@Deprecated
	public PriceScan(int initCapacity, PriceScanType type)
	{
		this(initCapacity, -1, type);
	}

	public PriceScan(int initCapacity, int midIndex, PriceScanType type)
	{
		super(initCapacity);
		this.sharedX = false;
		this.type = type;
		this.midIndex = midIndex;
	}

	/**
	 * Initial capacity of 50 for scans built without a size hint.
	 */
	private PriceScan(PriceScanType type, int midIndex)
	{
		this(50, midIndex, type);
	}
	
	private final boolean sharedX;
	
	public boolean isSharedX()
	{
		return sharedX;
	}
	
	public boolean isPercentized() 
	{
		return percentized;
	}

	public void markPercentized(boolean percentized)
	{
		this.percentized = percentized;
	}

	public double getPercentizedX(int index, double mid, double scale)
	{
		return getPercentizedX(getX(index), mid, scale);
	}

	/**
	 * Relative offset of x from mid times scale, e.g. x 105, mid 100, scale 100 gives 5; a zero
	 * mid yields 0 instead of dividing by zero.
	 */
	public static double getPercentizedX(double x, double mid, double scale) 
	{
		return mid == 0.0 
			? 0.0 
			: (x - mid) / mid * scale;
	}

	@Override
	public PriceScanType getType()
	{
		return type;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	/**
	 * Interpolates only: NaN for a null scan and for x outside the grid by more than TOLERANCE.
	 */
	public static double interp(PriceScanIf src, double x)
	{
		return src == null ? Double.NaN : interp(src, xAccessor, yAccessor, x);
	}

	@Override
	public int getMidIndex() 
	{
		return midIndex < 0 || midIndex >= size() ? size() / 2 : midIndex;
	}

	public void setMidIndex(int midIndex)
	{
		this.midIndex = midIndex;
	}
	
	/**
	 * Tests both orientations throughout, so increasing and decreasing x both work. An x at or
	 * beyond an end within TOLERANCE goes to eval, which extrapolates the end segment; eval calls
	 * back here only for interior x, so the two never recurse endlessly. Fewer than two points
	 * give NaN.
	 */
	public static double interp(PriceScanIf src, PriceScanAccessor xAccessor, PriceScanAccessor yAccessor, double x)
	{
		final int size = src == null ? 0 : src.size();
		if (size <= 1)
			return Double.NaN;
		int lo = 0;
		int hi = size-1;
		int mid = (lo + hi) / 2;
		double lx = xAccessor.apply(src, lo);
		double hx = xAccessor.apply(src, hi);
		double mx = xAccessor.apply(src, mid);
		
		// x lies at or beyond the first resp. the last grid point
		final boolean atLowEnd = (x <= lx && lx <= hx) || (x >= lx && lx >= hx);
		final boolean atHighEnd = (x >= hx && hx >= lx) || (x <= hx && hx <= lx);
		// Only the outer side counts: for a grid whose ends differ, an x just inside the first
		// point fails atLowEnd and is interpolated normally, while an x exactly on an end goes to
		// eval, which returns that point's y.
		if ((atLowEnd && Math.abs(x-lx) < TOLERANCE) || (atHighEnd && Math.abs(x-hx) < TOLERANCE))
			return eval(src, xAccessor, yAccessor, x);

		// Further outside the grid there is no value.
		if (lx <= hx && (x < lx || x > hx))
			return Double.NaN;
		if (lx >= hx && (x > lx || x < hx))
			return Double.NaN;

		// bisection: keep x between lo and hi
		while (hi - lo > 1)
		{
			// Keeps x between x[lo] and x[hi]: if x lies between x[lo] and x[mid] in either order
			// the upper half is dropped. For (1,2),(2,3),(3,4),(4,5) and x 2.5: mid 1 has x 2, so
			// lo becomes 1; mid 2 has x 3, so hi becomes 2, and the result is 3.5.
			if ((lx <= x && x <= mx) || (lx >= x && x >= mx))
			{
				hi = mid;
			} else 
			{
				lo = mid;
			}
			mid = (lo + hi) / 2;
			lx = xAccessor.apply(src, lo);
			hx = xAccessor.apply(src, hi);
			mx = xAccessor.apply(src, mid);
		}
		// lo and hi are now adjacent; an exact hit returns the stored y without interpolating.
		if (lx == x)
			return yAccessor.apply(src, lo);
		if (hx == x)
			return yAccessor.apply(src, hi);
		double ly = yAccessor.apply(src, lo);
		double hy = yAccessor.apply(src, hi);
		return Doubles.linearInterpolate(x, lx, ly, hx, hy);
	}
	
	public static double eval(PriceScanIf src, double x)
	{
		return src == null ? Double.NaN : eval(src, xAccessor, yAccessor, x);
	}
	
	/**
	 * Extrapolates linearly when x is at or beyond an end point, in either grid orientation, and
	 * defers to interp for interior x. One point gives that point's y for every x; no points give
	 * NaN.
	 */
	public static double eval(PriceScanIf src, PriceScanAccessor xAccessor, PriceScanAccessor yAccessor, double x)
	{
		final int size = src.size();
		if( size == 0 )
			return Double.NaN;
		if( size == 1 )
			return yAccessor.apply(src, 0);
			
		double lx = xAccessor.apply(src, 0);
		double hx = xAccessor.apply(src, size-1);
		
		int lo = -1;
		int hi = -1;
		// Uses the segment from the first point to the next point whose x differs by at least
		// 1e-8, so repeated end x values don't make a zero divisor; if every x matches, NaN. E.g.
		// with (1,2),(2,3) at the start, x 0 gives 2 + 1*(0-1) = 1.
		if( (x <= lx && lx <= hx) || (x >= lx && lx >= hx) )
		{
				// finding extrapolation line
				lo = 0;
				hi = 1;
				lx = xAccessor.apply(src, lo);
				while( Math.abs(xAccessor.apply(src, hi) - lx) < 1e-8 )
				{
					hi++;
					
					if( hi >= size )
						return Double.NaN;
				}
		}
		else if( (x >= hx && hx >= lx) || (x <= hx && hx <= lx) )
		{
				// finding extrapolation line
				lo = size - 1;
				// Mirrors the search above from the last point towards the front.
				hi = size - 2;
				lx = xAccessor.apply(src, lo);
				while( Math.abs(xAccessor.apply(src, hi) - lx) < 1e-8 )
				{
					hi--;
					if( hi < 0 ) 
						return Double.NaN;
				}
		}
		// lo stays -1 only for interior x.
		if( lo >= 0 )
		{
			double ly = yAccessor.apply(src, lo);
			hx = xAccessor.apply(src, hi);
			double hy = yAccessor.apply(src, hi);
			final double slope = (hy-ly)/(hx-lx);
			return ly+slope*(x-lx);
		}
		return interp(src, xAccessor, yAccessor, x);
	}
	
	/**
	 * Collects the x of every point in the order forEach visits them.
	 */
	public static List<Double> getDomainPoints(PriceScanIf pscan)
	{
		final List<Double> values = new ArrayList<>(pscan.size());
		pscan.forEach((x,y)->values.add(x));
		return values;
	}
	
	public void addPricePoint(double px, double val)
	{
		this.add(px, val);
	}

	/**
	 * Unlike getY(double), which extrapolates, this returns NaN outside the grid.
	 */
	public double eval0(double px)
	{
		return interp(this, px);
	}
	
	/**
	 * Resamples this scan onto the grid px, keeping its type; points of px outside the grid get
	 * NaN, and timestamp and percentize state are not carried over.
	 */
	public PriceScan eval0(double[] px, int midIndex)
	{
		final PriceScan result = new PriceScan(px.length, midIndex, type);
		for (double d : px)
		{
			final double val0 = eval0(d);
			result.add(d, val0);
		}
		return result;
	}
	
	public double[] getUnderlyingPrices()
	{
		return getX();
	}
	
	/**
	 * For each point (x, y) the result holds (x, yAxis interpolated at y), so yAxis is composed
	 * with this scan; y values outside yAxis's grid map to NaN. Type and raw mid index are kept.
	 */
	public PriceScan derive(PriceScan yAxis)
	{
		PriceScan derivates = new PriceScan(this.size(), this.midIndex, this.type);
		this.forEach((xx, yy) -> derivates.addPricePoint(xx, yAxis.eval0(yy)));
		return derivates;
	}
	
	@Override
	public boolean isBetweenBorders(double lowerBoundary, double upperBoundary, boolean isPercentized, double scaleFactor)
	{
		if (isPercentized)
		{
			if (this.isEmpty())
			{
				return false;
			}
			// After the swap scanLowBoundary holds the larger and scanUpperBoundary the smaller
			// end x, whatever the point order.
			double scanLowBoundary = this.getMaxX();
			double scanUpperBoundary = this.getMinX();
			if (scanLowBoundary < scanUpperBoundary)
			{
				double tmp = scanLowBoundary;
				scanLowBoundary = scanUpperBoundary;
				scanUpperBoundary = tmp;
			}
			// Converts ratio bounds to percent offsets with a fixed scale of 100, not
			// percentizeScale: 0.9 and 1.1 become -10 and 10, so a scan from -5 to 5 gives true
			// and one from -20 to 20 false.
			final double eps = 100;
			if (eps * (lowerBoundary - 1.0) < scanUpperBoundary || scanLowBoundary < eps * (upperBoundary - 1.0))
			{
				return true;
			}
			return false;
		} else
		{
			return isBetweenBorders(lowerBoundary, upperBoundary, scaleFactor);
		}
	}
	
	/* package */ boolean isBetweenBorders(double percentizedLowerBoundary, double percentizedUpperBoundary, double scaleFactor)
	{
		// Same test as above; a percentized scan converts the bounds with its own percentizeScale,
		// otherwise the bounds are multiplied by scaleFactor, e.g. 0.9 and 1.1 with factor 100
		// give 90 and 110, which a scan from 85 to 115 covers, so false.
		if (this.isEmpty())
		{
			LogWriter.Warn(this, "Invalid percentized PriceScan: no elements");
			return false;
		}
		double scanLowBoundary = this.getMaxX();
		double scanUpperBoundary = this.getMinX();
		if (scanLowBoundary < scanUpperBoundary)
		{
			double tmp = scanLowBoundary;
			scanLowBoundary = scanUpperBoundary;
			scanUpperBoundary = tmp;
		}
		boolean isPercentizedGrid = this.isPercentized();
		if (isPercentizedGrid)
		{
			// eval in percetanges relative to mid point
			percentizedLowerBoundary = percentizeScale * (percentizedLowerBoundary - 1.0);
			percentizedUpperBoundary = percentizeScale * (percentizedUpperBoundary - 1.0);
			if (percentizedLowerBoundary < scanUpperBoundary || percentizedUpperBoundary > scanLowBoundary)
				return true;
			return false;
		} else
		{
			double eps = percentizedLowerBoundary * scaleFactor;
			if (eps < scanUpperBoundary)
				return true;
			eps = percentizedUpperBoundary * scaleFactor;
			if (eps > scanLowBoundary)
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Compares only the two end points: the canonical order has the first x not below the last.
	 * Zero or one point counts as ordered.
	 */
	private boolean isUnderlyingOrderCorrect()
	{
		if (this.size() <= 1)
			return true;
		
		if (this.getMinX() <= this.getMaxX())
			return true;
		
		return false;
	}
	
	/**
	 * Reverses a scan whose last x exceeds its first and reports whether it changed anything. The
	 * x and y arrays are read before clear() so the points can be re-added back to front; a set
	 * mid index is mirrored, e.g. 1 of 5 points becomes 3, while -1 stays unset.
	 */
	public static boolean correctUnderlyingOrder(PriceScan priceScan)
	{
		if( priceScan.isUnderlyingOrderCorrect() )
			return false;
		
		double[] addPointsX = priceScan.getX();
		double[] addPointsY = priceScan.getY();
		if (priceScan.midIndex > -1)
		{
			priceScan.midIndex = addPointsX.length - 1 - priceScan.midIndex;
		}
		priceScan.clear();
		
		for (int i = addPointsX.length - 1; i >= 0; --i)
		{
			priceScan.add(addPointsX[i], addPointsY[i]);
		}
		return true;
	}
	
	/**
	 * Reverses only the x values, so each y is paired with the mirrored x; the mid index is
	 * mirrored when set. reverseYSeries reverses the y values and leaves the mid index alone.
	 */
	public void reverseXSeries()
	{
		final double[] x = getX();
		int i = x.length - 1, j = 0;
		while(i>-1)
		{
			setX(j++, x[i--]);
		}
		if (midIndex > -1)
		{
			midIndex = x.length-1-midIndex;
		}
	}
	
	public void reverseYSeries()
	{
		final double[] y = getY();
		int i = y.length - 1, j = 0;
		while(i>-1)
		{
			setY(j++, y[i--]);
		}
	}
	
	@Override
	public PriceScan fixUnderlyingOrder()
	{
		PriceScan copyToFix = this;
		if( !copyToFix.isUnderlyingOrderCorrect() )
		{
			copyToFix = this.clone();
			correctUnderlyingOrder(copyToFix);
		}
		return copyToFix;
	}
	
	@Override
	public void trim(double min, double max)
	{
		trim(this, this, min, max);
	}
	
	/**
	 * Trims src to [min, max] into out. When both are the same scan, nothing happens if it is
	 * empty or already within range; otherwise src becomes a clone so out.clear() can't erase
	 * points still to be read. A distinct src is itself reordered in place by
	 * correctUnderlyingOrder.
	 */
	public static void trim(PriceScan src, PriceScan out, double min, double max)
	{
		if( src == out )
		{
			if( src.isEmpty() )
				return;
			if( Math.min(src.getMinX(), src.getMaxX()) >= min && Math.max(src.getMinX(), src.getMaxX()) <= max )
				return;
			src = src.clone();
		}
		out.clear();
		out.setMidIndex(src.getMidIndex());
		// A single point is copied unchanged whatever the range.
		if( src.size() > 1 )
		{
			correctUnderlyingOrder(src);
			out.setMidIndex(src.getMidIndex());
			final int N = src.size();
			int lo = 0, hi = N-1;
			// After reordering x0 is the largest and x1 the smallest x.
			final double x0 = src.getX(lo), x1 = src.getX(hi);
			
			if (x0 > max || x1 < min) // scan reaches beyond the bounds
			{
				// Trimming must keep the mid point, so the loops below stop at midIndex.
				final int midIndex = src.getMidIndex();
				double midX = src.getX(midIndex);
				if( midX > max || midX < min )
				{
					throw new IllegalArgumentException("Trimmed section should contain mid point!");
				}

				if (x0 > max)
				{
					// Each dropped leading point shifts the output mid index down by one.
					while (lo < midIndex && src.getX(lo) > max)
					{
						out.midIndex--;
						lo++;
					}
				}
				if (x1 < min)
				{
					while (hi > midIndex && src.getX(hi) < min)
					{
						hi--;
					}
				}

				// A cut edge gets an interpolated point at max (or at min below) unless a kept
				// point lies exactly there. E.g. x 5,4,3,2,1 with mid index 2, min 1.5 and max
				// 3.5: dropping 5 and 4 moves the mid index to 0, adding 3.5 brings it to 1, and
				// the result 3.5,3,2,1.5 still has x 3 at its mid.
				if (lo > 0 && src.getX(lo) != max)
				{
					out.add(max, src.eval0(max));
					out.midIndex++;
				}

				for (int i = lo; i <= hi; i++)
						addCloned(out, src, i);

				if (hi < N-1 && src.getX(hi) != min)
					out.add(min, src.eval0(min));
			}
			else
				clonePointsTo(src, out);
		}
		else
			clonePointsTo(src, out);
		// Logs the range and both scans if the mid x moved.
		if( src.getMidX() != out.getMidX() )
		{
			LogWriter.Warn(PriceScan.class, min, max, src.getMidX(), out.getMidX(), src);
		}
	}

	/**
	 * Replaces out's points with src's; does nothing when both are the same scan.
	 */
	private static void clonePointsTo(PriceScan src, PriceScan out)
	{
		if( src != out )
		{
			out.clear();
			PriceScan theScan = out;
			src.forEach((x,y)->theScan.add(x,y));
		}
	}
	
	/**
	 * Fills dst with src plus one point at each end: the extrapolated value at min or max where
	 * the grid stops short of it, otherwise a duplicate of the end point, so dst gets src.size()+2
	 * points ordered like src. dst is cleared before src's points are read, so it must be a
	 * different scan. Fewer than two points leave dst untouched.
	 */
	public static void enlargeWithExtrapolation(PriceScan src, PriceScan dst, double min, double max)
	{
		if( src.size() <= 1 )
			return;

		double minY = eval(src, min);
		double maxY = eval(src, max);
		
		double firstX = src.getX(0);
		double lastX = src.getX(src.size()-1);
		
		dst.clear();
		if(firstX < lastX)
		{
			if( firstX > min )
				dst.add(min, minY);
			else
				dst.add(src.getX(0), src.getY(0));
			dst.addAll(src);
			if( lastX < max )
				dst.add(max, maxY);
			else
				dst.add(src.getX(src.size()-1), src.getY(src.size()-1));
		}
		else
		{
			if( firstX < max )
				dst.add(max, maxY);
			else
				dst.add(src.getX(0), src.getY(0));
			dst.addAll(src);
			if( lastX > min )
				dst.add(min, minY);
			else
				dst.add(src.getX(src.size()-1), src.getY(src.size()-1));
		}
	}

	private static void addCloned(PriceScan dstScan, PriceScan srcScan, int index)
	{
		dstScan.add(srcScan.getX(index), srcScan.getY(index));
	}

	/**
	 * Appends numberOfPointsToAdd copies of the last point; an empty scan or a count of zero or
	 * less adds nothing.
	 */
	public static void supplementMissingGridPointsWithTheCopiedLastPoint(PriceScan theScan, int numberOfPointsToAdd)
	{
		final int lastBodyGrIdx = theScan.size()-1;
		if ( lastBodyGrIdx > -1 )
		{
			final double lastBodyGrX = theScan.getX(lastBodyGrIdx);
			final double lastPrice = theScan.getY(lastBodyGrIdx);
			for (int i = 0; i < numberOfPointsToAdd;i++)
				theScan.add(lastBodyGrX, lastPrice);
		}
	}
	
	/**
	 * Subtracts the market price from every y, e.g. 12 with market price 10 becomes 2.
	 */
	public static void markToMarketPrice(PriceScan theScan, double theMarketPrice)
	{
		for (int i = 0, size = theScan.size(); i < size; i++)
			theScan.setY(i, theScan.getY(i) - theMarketPrice);
	}
	
	public static void percentize(double mid, PriceScan in)
	{
		percentize(mid, in, 100);
	}
	
	/**
	 * Rewrites every x in place as a scaled offset from mid and records the scale and flag that
	 * isBetweenBorders reads; with mid 100 and scale 100, x 90 becomes -10.
	 */
	public static void percentize(double mid, PriceScan in, double scale)
	{
		for (int i = 0, size = in.size(); i < size; i++)
			in.setX(i, in.getPercentizedX(i, mid, scale));
		in.percentizeScale = scale;
		in.markPercentized(true);
	}
	
	public static void scale(double scale, PriceScan in)
	{
		for (int i = 0; i < in.size(); i++)
			in.setY(i, in.getY(i)*scale);
	}

	public static void scaleX(double scale, PriceScan in)
	{
		for (int i = 0; i < in.size(); i++)
			in.setX(i, in.getX(i)*scale);
	}

	/**
	 * Factor that would bring the mid x to 1, e.g. 0.01 for mid x 100; 1 when the mid x is zero
	 * and NaN when empty.
	 */
	public double getScaleXFactor()
	{
		if (this.isEmpty())
			return Double.NaN;

		final double midX = getMidX();
		return midX == 0 ? 1 : 1 / midX;
	}

	/**
	 * Divides every x by the mid x so the mid becomes 1; with a zero mid every x is set to 1
	 * instead. scaleYMid does the same for y.
	 */
	public void scaleXMid()
	{
		if (this.isEmpty())
			return;

		final double midX = getMidX();
		if (midX == 0)
		{
			for (int i = 0; i < size(); i++)
				setX(i, 1D);
			return;
		}
		final double scaleX = 1 / midX;
		scaleX(scaleX, this);
	}

	public void scaleYMid()
	{
		if (this.isEmpty())
			return;

		final double midY = getMidY();
		if (midY == 0)
		{
			for (int i = 0; i < size(); i++)
				setY(i, 1D);
			return;
		}
		final double scaleY = 1 / midY;
		scale(scaleY, this);
	}
	
	@Override
	public double getY(double x)
	{
		// Extrapolates beyond the grid, unlike eval0.
		return eval(this, x);
	}
	
	@Override
	public double getMidX()
	{
		if (isEmpty())
			return Double.NaN;
			
		// Uses getMidIndex, so an unset mid index reads the middle point.
		return getX(getMidIndex());
	}
	
	@Override
	public double getMidY()
	{
		if (isEmpty())
			return Double.NaN;
			
		return getY(getMidIndex());
	}
	
	@Override
	public PriceScan clone()
	{
		// The copy keeps type, timestamp, percentize state and raw mid index.
		return new PriceScan(this);
	}
	
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		final NumberFormat nf = getDebugNumberFormat();
		
		sb.append("[");
		for (int i = 0, size = size(); i < size; i++)
			sb.append("(").append(toString(getX(i), nf)).append(",").append(toString(getY(i), nf)).append(")");
		sb.append("]");
		
		return sb.toString();
	}

	/**
	 * Returns null after a warning when the adapter or its format tools are missing; toString then
	 * falls back to Double.toString.
	 */
	private DecimalFormat getDebugNumberFormat()
	{
		IaAdapterIf iai = Directory.getInstance().getIaAdapter();
		if (iai != null)
		{
			FormatToolsIf fti = iai.getFormatTools();
			if (fti == null)
				LogWriter.Warn(PriceScan.class, "Missing IA NumberFormat!");
			return fti == null ? null : fti.getNumberFormat("0.##");
		}
		else
			LogWriter.Warn(PriceScan.class, "Missing IA! Check IaSession initialization!");
		return null;
	}

	private String toString(double val, NumberFormat nf)
	{
		// Magnitudes below 0.01, and all values when no format is available, use Double.toString
		// so the 0.## pattern doesn't show them as 0.
		return Math.abs(val) < 0.01 ? Double.toString(val) : (nf == null ? Double.toString(val) : nf.format(val));
	}

	@Override
	public double getMinX()
	{
		// The minimum is the last x and the maximum the first, as the canonical non-increasing
		// order requires.
		return isEmpty() ? Double.NaN : getX(size() - 1);
	}

	@Override
	public double getMaxX()
	{
		return isEmpty() ? Double.NaN : getX(0);
	}

	public double getMaxXWithValidY()
	{
		// Finds the first x from the front whose y is not NaN and falls back to the first x if
		// every y is NaN; getMinXWithValidY searches from the back and falls back to the last x.
		int index = 0;
		for (int i = 0; i < size(); i++)
		{
			double y = getY(i);
			if (!Double.isNaN(y))
			{
				index = i;
				break;
			}
		}
		return getX(index);
	}

	public double getMinXWithValidY()
	{
		int index = size() - 1;
		for (int i = index; i > -1; i--)
		{
			double y = getY(i);
			if (!Double.isNaN(y))
			{
				index = i;
				break;
			}
		}
		return getX(index);
	}

	public double getPercentizedX(double x)
	{
		// Offset of x from this scan's own mid x, with scale 100.
		return getPercentizedX(x, getMidX(), 100);
	}
	
	public PriceScan getInvertedScan()
	{
		// Swaps x and y on a new scan built by the copy constructor.
		PriceScan inv = new PriceScan(this);
		inv.swapXandY();
		return inv;
	}
	
	public InterpolatedFunction getLinearInterpolatedFunction()
	{
		return new LinearInterpolatedFunction(this);
	}

	public InterpolatedFunction getInterpolatedFunction()
	{
		// Uses ScanInterpolatedFunction when create returns one, otherwise linear interpolation.
		ScanInterpolatedFunction function = ScanInterpolatedFunction.create(this);
		return function != null ? new WrappedInterpolatedFunction(this, function) : getLinearInterpolatedFunction();
	}

	/**
	 * Prints interp at 0, 0.5, ..., 4.5 for an increasing and a decreasing grid over 1..4; values
	 * outside 1..4 print NaN, and both grids give 3.5 at 2.5.
	 */
	public static void main(String[] args)
	{
		PriceScan priceScan = new PriceScan();
		priceScan.addPricePoint(1, 2);
		priceScan.addPricePoint(2, 3);
		priceScan.addPricePoint(3, 4);
		priceScan.addPricePoint(4, 5);
		for(double x = 0; x<5; x+=.5)
		{
			System.out.println("int "+x+"="+PriceScan.interp(priceScan, x));
		}
		priceScan.clear();
		priceScan.addPricePoint(4, 2);
		priceScan.addPricePoint(3, 3);
		priceScan.addPricePoint(2, 4);
		priceScan.addPricePoint(1, 5);
		for(double x = 0; x<5; x+=.5)
		{
			System.out.println("int "+x+"="+PriceScan.interp(priceScan, x));
		}
	}
	
	public void dumpPriceScan()
	{
		// Needs the adapter and its format tools to be set, since neither is checked before
		// formatting.
		DecimalFormat nf = Directory.getInstance().getIaAdapter().getFormatTools().getNumberFormat("0.0####################################################");	
		System.out.println("-------------------- "+size());
		forEach((x,y)->System.out.println(nf.format(x)+","+nf.format(y)));
		System.out.println("--------------------");
	}
	
	public static int[] getIndexesOrderedByY(PriceScanIf scan)
	{
		// Orders indices by descending y; the negated Double.compare puts NaN first, and equal y
		// keep index order because sorting an ordered stream is stable. E.g. y 3, 7, 5 gives 1, 2,
		// 0.
		return IntStream.range(0, scan.size())
				.boxed()
				.sorted((i1,i2)->-1*Double.compare(scan.getY(i1),scan.getY(i2)))
				.mapToInt(Integer::intValue)
				.toArray();
	}
}
