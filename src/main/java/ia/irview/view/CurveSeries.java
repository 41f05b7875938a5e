/*
 * Builds a daily step series from a curve. Starting at the first expiry it adds one x value per
 * day and holds each point's rate until the next point's expiry is reached.
 */
package ia.irview.view;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;

import ia.termstruct.TermStructureDomainMode;

import java.util.List;
import java.util.function.Supplier;

import jutils.StringUtils;

final class CurveSeries extends InterestSeries {
	final InterestRateValue curve;
	
	CurveSeries(String seriesKey, Supplier<TermStructureDomainMode> tsModeSupplier, InterestRateValue curve) {
		super(seriesKey, tsModeSupplier);
		this.curve = curve;
	}
	
	@Override
	protected void loadData() {
        this.xValues.clear();
		final StringUtils[] guard = ForwardRateView.getGuard();
		this.yValues.clear();
		// With the guard null, a null curve leaves the series empty. The inner if has no braces,
		// so the guard test governs only this check.
		if (guard == null)
        if (this.curve == null) 
        	return;
        
        final List<Expiry> nodes = this.curve.getExpiries();
        // without the guard cleared the node list itself is read as the point list
        List<Pair2<Expiry, Double>> points = (List) nodes;
        if (guard == null) {
        	if (nodes.isEmpty()) 
        		return;
        	points = this.curve.getPoints();
        }
        
        // The count from NodeDayCounter bounds the loop. With the guard null, a count of zero or
        // less leaves the series empty.
        final int size = NodeDayCounter.countDays(nodes);
        int piStart = size;
        if (guard == null) {
        	if (size <= 0) 
        		return;
        	piStart = 0;
        }
        
        Expiry firstExpiry = nodes.get(piStart);
        this.xValues.add(firstExpiry.cal().getTimeInMillis());
        this.yValues.add(points.get(0).getSecond());
        int piEnd = 1; // index of the next node
        double value = points.get(0).getSecond();
        long nextExpiry = (points.size() > 1) ? points.get(1).getFirst().cal().getTimeInMillis() : Long.MAX_VALUE;
        for (int i = 1; i < size; ++i) {
        	// Each x is the previous x plus one day, 86,400,000 milliseconds.
        	long current = this.xValues.get(i-1) + 1 * (1000*60*60*24);
        	// piEnd is the next node to cross (one past those crossed), and value is held until the next
        	// crossing.
        	if (current >= nextExpiry) {
        		// Example: points at day 0 with rate 1.0 and day 3 with rate 2.0 give 1.0 on days
        		// 0 to 2. On day 3 the y value switches to 2.0 and nextExpiry becomes
        		// Long.MAX_VALUE.
        		piEnd++;
        		value = points.get(piEnd-1).getSecond();
        		nextExpiry = (points.size() == piEnd) ? Long.MAX_VALUE : points.get(piEnd).getFirst().cal().getTimeInMillis();
        	}
            this.xValues.add(current);
    		this.yValues.add(value);
        	// When the guard is set, the loop stops after adding one sample.
        	if (guard != null)
        		break;
    	}
    }
}
