package altatec.chart;

import com.ib.jolt.ref.Volatility;

import java.io.PrintWriter;
import java.util.Locale;

import jfix.OptionRight;

/**
 * Writes the data of an option volatility chart out as text files: the volatility points of the
 * curves and, where the model computes them, the fitted curves. The fit file is the format
 * {@link ChartFitLoader} reads back.
 */
public final class Exporter {

	/** The files an export writes. */
	public enum OutputType {
		/** The implied volatility points of each series. */
		VOLATILITY("vol"),
		/** The fitted curves: spot, at-the-money volatility and time to expiry per series and right. */
		FIT("fit");

		private final String suffix;

		OutputType(String suffix) {
			this.suffix = suffix;
		}

		/** The file name for the base name, e.g. "SPX_20240115" gives "SPX_20240115_fit.csv". */
		public String fileName(String baseName) {
			return baseName + "_" + suffix + ".csv";
		}
	}

	/** Marks a volatility point line. */
	static final String POINT = "P";
	/** Marks a fit parameter line. */
	static final String TUPLE = "T";

	private Exporter() {
	}

	/** Writes one volatility point of the series as a line of the fit file. */
	public static void writePoint(PrintWriter out, ChartSeries series, OptionRight right, double strike, Volatility vol) {
		out.println(String.join(",", POINT, series.getKey(), String.valueOf(right.name().charAt(0)),
			format(strike), format(vol.getVol(Volatility.VolUnit.PerYear))));
	}

	/** Writes the fit parameters of the series and right as a line of the fit file. */
	public static void writeTuple(PrintWriter out, ChartSeries series, OptionRight right, double spot, Volatility iv, double yearsToExpiry) {
		out.println(String.join(",", TUPLE, series.getKey(), String.valueOf(right.name().charAt(0)),
			format(spot), format(iv.getVol(Volatility.VolUnit.PerYear)), format(yearsToExpiry)));
	}

	private static String format(double v) {
		return String.format(Locale.US, "%.6f", v);
	}
}
