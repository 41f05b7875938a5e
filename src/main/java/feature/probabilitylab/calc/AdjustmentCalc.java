/*
 * Rebuilds a task's series from its user adjustments and checks that the result still integrates
 * to 1.0. applyAdjustments picks a percent-based or point-based builder, validates input and
 * output with validateSeries, and turns any failure into a task carrying a reject. The point-based
 * path subscribes a UserPointApplier that fills shared TransferPosition holders. solveWeight then
 * rescales the weights outside the two adjusted points by one factor G so that the total area
 * returns to 1.0.
 */
package feature.probabilitylab.calc;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.Accumulator;
import jutils.StringUtils;
import jutils.TransferPosition;

public class AdjustmentCalc {

	/**
	 * Applies the user adjustments of the given task and returns the resulting
	 * task, or a rejected task if the adjustment could not be applied.
	 */
	public static EdtTask applyAdjustments(final EdtTask input) {
		EdtTask result;
		// The copy survives only on the no-adjustment branch; both success and failure replace it.
		result = EdtTask.copyOf(input);
		if (input.getSeries().hasAdjustments()) {

			try {

				AggregationException adjustments;
				if (input.getSeries().isPercent()) {
					adjustments = PercentChanges.build(input);
				} else {
					adjustments = buildAdjustment(input);
				}

				result = input.withAdjustment(adjustments);
				// Both series are checked after building, so a bad input is reported like a bad
				// result and the built task is dropped in favour of a reject.
				validateSeries(input, "input");
				validateSeries(result, "output");

			} catch (Exception ex) {
				StringUtils.log(ex.toString());

				// Any failure becomes a reject task: a ValidationException supplies its own reject
				// code, and every other exception maps to GENERIC_PROBLEM.
				ModificationReject reject = ModificationReject.GENERIC_PROBLEM;
				if (ex instanceof ValidationException) {
					reject = ((ValidationException) ex).getReject();
				}
				result = EdtTask.withReject(input, reject);
			}

		} else {
			StringUtils.warn("no user adjustments, should not be calling this method?");
			result.setAdjustments(input.getAdjustments());
		}
		// refresh runs on every path, reject tasks included.
		result.refresh();

		return result;
	}

	/**
	 * Throws unless StringUtils.isClose accepts the metric against 1.0 with tolerance 1e-4. In
	 * debug mode the first and last entries must also match 0.0, and a missing entry fails the
	 * check.
	 */
	static void validateSeries(PatternMatch series, String prefix) throws JournalPanelListener {
		double area = series.metric();
		boolean closeEnough = StringUtils.isClose(area, 1.0d, 1e-4);
		if (!closeEnough) {
			throw new JournalPanelListener(String.format("metric is not close enough to 1.0, type[%s] on %s", prefix, area));
		}
		if (StringUtils.isDebug()) {
			ParentPredicate first = series.first();
			if (first == null || !first.matches(0.0)) {
				throw new JournalPanelListener(String.format("first entry is not 0.0, %s on %s", prefix, first));
			}
			ParentPredicate last = series.last();
			if (last == null || !last.matches(0.0)) {
				throw new JournalPanelListener(String.format("last entry is not 0.0, %s on %s", prefix, last));
			}
		}
	}

	static AggregationException buildAdjustment(EdtTask input) throws ValidationException {
		// The UserPointApplier writes into these holders while input.subscribe runs, so they are
		// read only after it returns. left3 and right3 become the adjusted bounds p1 and p2, left
		// and right become p1c and p2c, and w becomes the weight handed to computeFactor.
		AtomicBoolean dirty = new AtomicBoolean(false);
		AggregationException result = new AggregationException();
		ParentPredicate initial = input.getSeries().getFirst();
		TransferPosition<ParentPredicate> left = new TransferPosition<>();
		TransferPosition<ParentPredicate> right = new TransferPosition<>();
		TransferPosition<ParentPredicate> left3 = new TransferPosition<>();
		TransferPosition<ParentPredicate> right3 = new TransferPosition<>();
		TransferPosition<Double> w = new TransferPosition<>();
		input.subscribe(new UserPointApplier(dirty, result, left, initial, right, left3, right3, w));
		ParentPredicate lp2 = left3.get();
		ParentPredicate rp2 = right3.get();
		ParentPredicate l = left.get();
		ParentPredicate r = right.get();
		// Neighbours are derived before the null checks, each guarded by its own ternary; a range
		// without an adjusted bound on both sides is rejected just below.
		ParentPredicate l2 = lp2 != null ? result.adjustLeft(lp2) : null;
		ParentPredicate r2 = rp2 != null ? result.adjustRight(rp2) : null;
		PriceRange finLval = input.getFinancialValue();
		AccessPredicate finLeft = finLval.getLeft();
		AccessPredicate finRight = finLval.getRight();
		if (lp2 == null) {
			throw new ValidationException("out of bound range mod");
		}
		if (rp2 == null) {
			throw new ValidationException("out of bound range mod");
		}
		result = solveWeight(result, lp2, rp2, l2, r2, l, r, w.get(), input.getTolerance(), input.getOrder(), finLeft, finRight);
		return result;
	}

	/**
	 * Solves the factor G for the weights outside p1,p2 so that the total area
	 * under the series is 1.0, and returns the rescaled series.
	 */
	private static AggregationException solveWeight(AggregationException input, ParentPredicate p1, ParentPredicate p2, ParentPredicate p1m, ParentPredicate p2m, ParentPredicate p1c, ParentPredicate p2c, Double lastWeight, double tolerance, int order, AccessPredicate l, AccessPredicate r) throws ValidationException {
		double gLeft = 0.0;
		double gRight = 0.0;
		double gFactor = 0.0;
		// deltaX is the fixed trapezoid area between the two adjusted points; weights 0.2 and 0.4
		// at lows 10 and 12 give 0.5*0.6*2 = 0.6.
		double deltaX = 0.5 * (p1.getWeight() + p2.getWeight()) * (p2.getPoint().getLow() - p1.getPoint().getLow());

		// gLeft adds the half-trapezoids from each adjusted point out to its neighbour using the
		// adjusted weight, an area G does not scale.
		gLeft += p1m != null ? 0.5 * p1.getWeight() * (p1.getPoint().getLow() - p1m.getPoint().getLow()) : 0.0;
		gLeft += p2m != null ? 0.5 * p2.getWeight() * (p2m.getPoint().getLow() - p2.getPoint().getLow()) : 0.0;
		Accumulator accumulator = new Accumulator(0.0);
		input.add(new CorpEventsKey(p1m, p1, p2, p2m, lastWeight, tolerance, order, l, r, accumulator));
		// gRight holds the matching half-trapezoids weighted by the neighbour's factored weight;
		// together with what the CorpEventsKey pass leaves in accumulator, this is the area G
		// multiplies.
		gRight += p1m != null ? 0.5 * computeFactor(lastWeight, tolerance, order, p1, p1m, l, r) * p1m.getWeight() * (p1c.getPoint().getLow() - p1m.getPoint().getLow()) : 0.0;
		gRight += p2m != null ? 0.5 * computeFactor(lastWeight, tolerance, order, p1, p2m, l, r) * p2m.getWeight() * (p2m.getPoint().getLow() - p2c.getPoint().getLow()) : 0.0;
		// G solves deltaX + gLeft + G*(accumulated + gRight) = 1; deltaX 0.6, gLeft 0.1 and a
		// scalable area of 0.6 give G = 0.3/0.6 = 0.5. A fixed area above 1 makes G negative, and
		// a zero denominator makes it infinite or NaN; both are rejected.
		gFactor = (1 - deltaX - gLeft) / (accumulator.get() + gRight);
		if (gFactor < 0.0) {
			throw new ValidationException(String.format("negative G, %s", gFactor));
		}
		if (!StringUtils.isFinite(gFactor)) {
			throw new ValidationException(String.format("invalid G, %s", gFactor));
		}
		AggregationException modResult = new AggregationException();
		// The rescaled series is built into a fresh container by a HolidaysKey pass using the
		// solved G.
		input.add(new HolidaysKey(p1, p2, gFactor, lastWeight, tolerance, order, l, r, modResult));
		return modResult;
	}

	/**
	 * Raises the weight to an exponent that shrinks as the log-distance between the points grows:
	 * slopeLog = |ln(p1/p2)|/sqrt(order) and exponent = 1.5t/(t+5*slopeLog). Equal points give
	 * exponent 1.5, so 0.25 becomes 0.125. A non-finite or zero result is logged but still
	 * returned.
	 */
	private static double computeFactor(Double weight, double tolerance, int order, ParentPredicate p1, ParentPredicate p2, AccessPredicate l, AccessPredicate r) {
		// identity check against the shared constant
		if (weight == ONE) {
			// Only a Double that is the same object as ONE, such as the one getOne returns, takes
			// this branch; the factor is then 0 when crossesBounds holds and 1 otherwise.
			return crossesBounds(p1, p2, l, r) ? 0.0 : 1.0;
		}

		double slopeLog = Math.abs(Math.log(p1.getPoint().getLow() / p2.getPoint().getLow()) / Math.sqrt(order));
		double exponent = 1.5 * tolerance / (tolerance + 5 * slopeLog);
		double w = Math.pow(weight, exponent);
		if (!StringUtils.isFinite(w) || w == 0.0) {
			StringUtils.logf("not valid %s", new Object[] { w });
		}

		return w;

	}

	/**
	 * True when p2 lies below p1 while p1 is already below the left bound l, or when p2 lies above
	 * p1 while p1 is already above the right bound r.
	 */
	private static boolean crossesBounds(ParentPredicate p1, ParentPredicate p2, AccessPredicate l, AccessPredicate r) {
		if (p2.getPoint().getLow() < p1.getPoint().getLow() && p1.getPoint().getLow() < l.getValue()) {
			return true;
		}
		return p2.getPoint().getLow() > p1.getPoint().getLow() && p1.getPoint().getLow() > r.getValue();
	}

	static void addTrapezoid(Accumulator accumulator, AccessPredicate l, Double w1, AccessPredicate r, Double w2) {
		// Overwrites the accumulator with the segment's trapezoid area; weights 0.2 and 0.4 over
		// 10..12 store 0.6.
		accumulator.set(0.5 * (w1 + w2) * (r.getValue() - l.getValue()));
	}

	/**
	 * Hands out the shared ONE instance, which computeFactor recognises by identity.
	 */
	static Double getOne() {
		return ONE;
	}

	static double factorFor(Double weight, double tolerance, int order, ParentPredicate p1, ParentPredicate p2, AccessPredicate l, AccessPredicate r) {
		return computeFactor(weight, tolerance, order, p1, p2, l, r);
	}

	private static final Double ONE = 1.0;
}
