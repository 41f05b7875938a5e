package feature.company.ratios;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts raw ratio values for display: the unset marker becomes NaN, any other value is
 * rounded half-up to the ratio precision.
 */
public final class RatioConverter {

	/** Fraction digits ratios are shown with. */
	public static final int PRECISION = 1;

	private RatioConverter() {
	}

	public static double convert(double value) {
		if (value == Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.NaN;
		}
		return BigDecimal.valueOf(value).setScale(PRECISION, RoundingMode.HALF_UP).doubleValue();
	}
}
