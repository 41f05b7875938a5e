package feature.probabilitylab.calc;

/**
 * Applies changes given in percent: the density of each point the user set is multiplied by the
 * user's percentage (120 makes it 1.2 times as high), and the whole distribution is then rescaled
 * to an area of 1.
 */
final class PercentChanges {

	private PercentChanges() {
	}

	static AggregationException build(EdtTask input) throws ValidationException {
		AggregationException changes = input.getSeries();
		AggregationException scaled = new AggregationException();
		input.subscribe(point -> scaled.add(new ParentPredicate(point.getPoint().getLow(),
				point.getWeight() * percentAt(changes, point.getPoint().getLow()) / 100.0)));
		double area = scaled.metric();
		if (!(area > 0.0) || !Double.isFinite(area)) {
			throw new ValidationException(String.format("invalid area, %s", area));
		}
		AggregationException result = new AggregationException();
		scaled.add(point -> result.add(new ParentPredicate(point.getPoint().getLow(), point.getWeight() / area)));
		return result;
	}

	/** The user's percentage at the price; 100 where the user set none. */
	private static double percentAt(AggregationException changes, double x) {
		double[] found = { 100.0 };
		changes.add(change -> {
			if (change.getPoint().getLow() == x) {
				found[0] = change.getWeight();
			}
		});
		return found[0];
	}
}
