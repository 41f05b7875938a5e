/*
 * Computes the relative change from a previous value to a new one, as a percentage.
 */
package feature.pb.data;

public class PercentChange {
	public static final double DEFAULT_THRESHOLD = 5.0;

	public static double percentChange(double previousValue, double newValue) {
		double change = (((newValue / previousValue) - 1.0) * 100.0);
		return change;
	}
}
