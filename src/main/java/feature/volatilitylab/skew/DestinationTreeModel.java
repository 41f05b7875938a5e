package feature.volatilitylab.skew;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The series of one skew while it is filled. It takes the place of an older series of the same
 * name in the manager's skews; points are kept in ascending order, one for each strike.
 */
final class DestinationTreeModel {
	private final SkewSeries series;

	@SuppressWarnings("unchecked")
	DestinationTreeModel(SkewChartManager manager, CharSequence date, String name, Color color) {
		series = new SkewSeries(date, name, color);
		List<SkewSeries> skews = SkewChartManager.getSkews(manager);
		synchronized (skews) {
			skews.removeIf(s -> s.getName() != null && s.getName().equals(name));
			skews.add(series);
		}
	}

	/** Adds the point, replacing the one of the same strike. */
	synchronized void add(SkewPoint point) {
		List<SkewPoint> points = points();
		points.removeIf(p -> Double.compare(p.getStrike(), point.getStrike()) == 0);
		points.add(point);
		Collections.sort(points);
		series.clear2();
		series.addAll(points);
	}

	/** Removes the point of the strike, if any. */
	synchronized void remove(double strike) {
		List<SkewPoint> points = points();
		if (points.removeIf(p -> Double.compare(p.getStrike(), strike) == 0)) {
			series.clear2();
			series.addAll(points);
		}
	}

	/* A copy of the series' points. */
	private List<SkewPoint> points() {
		List<SkewPoint> points = new ArrayList<>(series.size());
		for (int i = 0; i < series.size(); i++) {
			points.add(series.get(i));
		}
		return points;
	}

	SkewSeries getSeries() {
		return series;
	}
}
