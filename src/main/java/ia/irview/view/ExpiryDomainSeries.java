/*
 * Plots a curve point by point. Each x is a point's expiry time in milliseconds. Each y is the
 * curve's rate looked up at that expiry, not the value stored in the point. The domain order is
 * reported as ascending only when the constructor was told so.
 */
package ia.irview.view;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;

import ia.termstruct.TermStructureDomainMode;

import java.util.function.Supplier;

import jutils.StringUtils;

import org.jfree.data.DomainOrder;

final class ExpiryDomainSeries extends InterestSeries {
	final InterestRateValue curve;
	final boolean ascending;
	
	ExpiryDomainSeries(String seriesKey, Supplier<TermStructureDomainMode> tsModeSupplier, InterestRateValue curve, final boolean ascending) {
		super(seriesKey, tsModeSupplier);
		this.curve = curve;
		this.ascending = ascending;
	}
	
	@Override
	protected void loadData() {
		final StringUtils[] guard = ForwardRateView.getGuard();
        this.xValues.clear();
		this.yValues.clear();
        
		// With the guard null, a null curve leaves the series empty. When the guard is set, the
		// curve is read without this check.
		if (guard == null)
        if (this.curve == null) 
        	return;
        
        this.curve.getPoints().stream().forEach(p -> addPoint(curve, p));
	}

	@Override
	public DomainOrder getDomainOrder() {
		return (this.ascending ? DomainOrder.ASCENDING : DomainOrder.NONE);
	}

	private void addPoint(final InterestRateValue curve, final Pair2<Expiry, Double> p) {
		this.xValues.add(p.getFirst().cal().getTimeInMillis());
		this.yValues.add(curve.getRate(p.getFirst()).getValue());
	}

}
