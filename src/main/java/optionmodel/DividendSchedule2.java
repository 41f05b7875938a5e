package optionmodel;

import feature.dividends.DividendPayment;

import java.util.Collections;
import java.util.Vector;

public class DividendSchedule2 extends Vector<DividendPayment> {

	private String curveName;

	public DividendSchedule2(String curveName) {
		super();
		this.curveName = curveName;
	}

	/**
	 * Copy an existing set of divedend payments to this list.
	 *
	 * @param source
	 *            Another list to copy from.
	 */
	public void copyFrom(DividendSchedule2 source) {
		clear();
		curveName = source.curveName;
		for (int i = 0; i < source.size(); i++) {
			// Each payment goes through copy() and addPayment, so duplicates are dropped and order
			// is rebuilt.
			DividendPayment d = source.elementAt(i).copy();
			addPayment(d);
		}
	}

	/**
	 * Add a dividend to the vector sorted by time.
	 *
	 * @param d
	 *            The dividend payment.
	 */
	public void addPayment(final DividendPayment d) {
		// A payment already present by equals is ignored. The list is re-sorted after each add, so
		// it always stays in DividendPayment natural order.
		if (contains(d))
			return;

		add(d);
		Collections.sort(this);
	}

	/**
	 * Build a model dividend curve to return.
	 *
	 * @return Compiled dividend curve.
	 */
	public com.ib.jolt.ref.interest.InterestRateSource buildCurve() {
		com.ib.jolt.ref.interest.InterestRateSource curve = new com.ib.jolt.ref.interest.InterestRateSource(CalculationCache.getCurveBasis());

		for (DividendPayment d : this) {
			long t = d.getPayDate().getTime();
			// Each point is keyed by pay date in epoch milliseconds, and the amount is divided by
			// 100, e.g. 250 becomes 2.5.
			curve.addPoint(new Double(t), d.getAmount() / 100.0);
		}

		return curve;
	}
}
