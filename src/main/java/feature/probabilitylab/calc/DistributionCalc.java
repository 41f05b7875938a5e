/*
 * Turns price distributions into compact text and estimates a scale for them. formatEntries walks
 * a sorted map and writes each key with its PointValue, and PointValue prints its low and high
 * through toScaledString. orderOfMagnitude gives a rounded power of ten from the spread of a set
 * of keys. main runs toScaledString for every available locale and logs each result.
 */
package feature.probabilitylab.calc;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;

import talnozo.MarketRules;
import jutils.NumberFormatFactory;
import jutils.StringUtils;

public class DistributionCalc {

	public static final String SEPARATOR = "|";

	public static int orderOfMagnitude(Set<Double> set, double yLow, double yHigh) {
		double g = 0.0;
		ArrayList<Double> xList = new ArrayList<>(set);
		// For {1,2,3} the single interior point adds (6*2)^2/6 = 24; sqrt gives 4.9, and with
		// yHigh 1 the result is rint(log10 4.9) = 1. With fewer than three points g stays 0, log10
		// gives negative infinity, and the cast yields Integer.MIN_VALUE.
		for (int i = 1; i < xList.size() - 1; i++) {
			g += (1 / 6.0) * Math.pow((xList.get(i - 1) + xList.get(i) + xList.get(i + 1)) * (xList.get(i + 1) - xList.get(i - 1)), 2);
		}
		double max = Math.max(0.0001 * yLow, yHigh);
		double gOverLnDelta = Math.sqrt(g);
		double q = gOverLnDelta / max;

		int i = (int) Math.rint(Math.log10(q));
		return i;
	}

	/**
	 * Writes each entry as "x|low|high ". The x value is only written when the
	 * spacing to the previous key differs from the spacing before it.
	 */
	public static StringBuilder formatEntries(SortedMap<Double, PointValue> entries, int tickSize) {
		StringBuilder b = new StringBuilder();

		NumberFormat nf = NumberFormatFactory.forLocale(MarketRules.LOCALE);
		nf.setMaximumFractionDigits(tickSize);
		nf.setMinimumFractionDigits(0);

		// Double.MAX_VALUE marks no previous key. The second key is also written, because
		// prevDelta then holds x minus MAX_VALUE; keys 1,2,3,5 print x as 1, 2, blank, 5.
		double prev = Double.MAX_VALUE;
		double prevDelta = Double.MAX_VALUE;
		double delta = Double.MAX_VALUE;
		for (Double key : entries.keySet()) {
			double x = key;
			boolean printX;
			if (prev == Double.MAX_VALUE) {
				printX = true;
			} else {
				delta = x - prev;
				printX = prevDelta == Double.MAX_VALUE ? true : delta != prevDelta;
			}
			prevDelta = x - prev;
			prev = x;
			if (printX) {
				if (Math.rint(x) == x) {
					b.append((int) x);
				} else {
					b.append(x);
				}
			}
			b.append("|");
			entries.get(key).appendTo(b, tickSize, nf);
			b.append(" ");
		}

		return b;

	}

	/**
	 * Formats the value, removes the locale's grouping separators and returns it
	 * with the decimal point moved right by leftScale digits.
	 */
	public static String toScaledString(int leftScale, NumberFormat nf, double d) {
		BigDecimal v;
		String s = nf.format(d);
		try {
			// The first four characters of 1000 reveal the grouping mark: "1,00" means comma
			// grouping, "1.00" means dot grouping with comma decimals, and unmarked digits reach
			// the last branch.
			String s2 = nf.format(1000).substring(0, 4);
			if (s2.contains(",")) {
				s = s.replaceAll(",", "");
			} else if (s2.contains(".")) {
				s = s.replaceAll("\\.", "").replaceAll(",", ".");
			} else if (s2.contains("'")) {
				s = s.replaceAll("'", "");
			} else {
				s = s.replaceAll("[ \\u00a0\\u202f]", "");
				s = s.replaceAll(",", ".");
			}

			v = new BigDecimal(s);
		} catch (Exception e) {
			StringUtils.logError(String.format("Can't convert string %s to double %s", s, d), e);
			// When parsing fails, it falls back to the exact binary value of d.
			v = new BigDecimal(d);
		}

		// "1,234.5" parses to 1234.5, and leftScale 2 returns "123450".
		return v.movePointRight(leftScale).toPlainString();
	}

	public static void main(String[] args) {

		Locale[] availableLocales = Locale.getAvailableLocales();
		for (Locale l : availableLocales) {
			NumberFormat nf = NumberFormatFactory.forLocale(l);
			nf.setMaximumFractionDigits(10);
			nf.setMinimumFractionDigits(0);
			String s = toScaledString(10, nf, 1758.9139585930845);
			StringUtils.log(s);
		}
	}

}
