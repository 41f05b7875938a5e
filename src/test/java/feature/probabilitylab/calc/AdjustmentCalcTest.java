package feature.probabilitylab.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A point the user moves on a price distribution is kept, and the rest is rescaled to an area of 1. */
class AdjustmentCalcTest {

	/** A triangle from 10 to 20 peaking at 15: its area is 1. */
	private static EdtTask triangle() {
		List<ParentPredicate> points = new ArrayList<>();
		for (int x = 10; x <= 20; x++) {
			points.add(new ParentPredicate(x, (5 - Math.abs(x - 15)) / 25.0));
		}
		return new EdtTask(points, 0.1, 4, new FinancialValue(new AccessPredicate(8), new AccessPredicate(22)));
	}

	private static double weightAt(EdtTask task, double x) {
		double[] found = { Double.NaN };
		task.subscribe(p -> {
			if (p.getPoint().getLow() == x) {
				found[0] = p.getWeight();
			}
		});
		return found[0];
	}

	@Test
	void movedPointIsKeptAndAreaStaysOne() {
		EdtTask input = triangle();
		AggregationException changes = new AggregationException();
		changes.add(new ParentPredicate(14, 0.22));
		input.setAdjustments(changes);

		EdtTask result = AdjustmentCalc.applyAdjustments(input);

		assertNotSame(input, result);
		assertEquals(0.22, weightAt(result, 14), 1e-12);
		assertEquals(1.0, result.metric(), 1e-9);
		assertEquals(11, result.points.size());
		assertEquals(0.0, result.first().getWeight(), 1e-12);
		assertEquals(0.0, result.last().getWeight(), 1e-12);
		// The rest of the distribution gave way to the raised point.
		assertEquals(true, weightAt(result, 17) < weightAt(input, 17));
	}

	@Test
	void percentChangeIsRescaled() {
		EdtTask input = triangle();
		AggregationException changes = new AggregationException(true);
		changes.add(new ParentPredicate(15, 150));
		input.setAdjustments(changes);

		EdtTask result = AdjustmentCalc.applyAdjustments(input);

		assertEquals(1.0, result.metric(), 1e-9);
		assertEquals(1.5 * weightAt(input, 15) / weightAt(input, 14), weightAt(result, 15) / weightAt(result, 14), 1e-9);
	}

	@Test
	void pointOutsideTheDistributionIsRejectedAndLeavesItAsItWas() {
		EdtTask input = triangle();
		AggregationException changes = new AggregationException();
		changes.add(new ParentPredicate(30, 0.1));
		input.setAdjustments(changes);

		EdtTask result = AdjustmentCalc.applyAdjustments(input);

		assertEquals(1.0, result.metric(), 1e-12);
		for (int x = 10; x <= 20; x++) {
			assertEquals(weightAt(input, x), weightAt(result, x), 1e-12);
		}
		assertEquals(changes, result.getAdjustments());
	}
}
