/*
 * Reformats the numeric text of Swing labels and a price renderer, keeping a billion, million or
 * thousand suffix at the end of the text. The public formatString strips the suffix, reformats the
 * number through formatDouble and appends the same suffix again. The private NumberFormat path
 * also multiplies by the suffix, leaves values below a thousand unchanged and formats the rest
 * with fractionFormat. alignDecimals pads two labels' fractions to the same length, formatList
 * puts a dash into empty labels, and trimTrailingZeros shortens fractions; all shared state is
 * static constants.
 */
package feature.formatter;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;

import jcolumn.PriceTextRenderer;

import jutils.LocalizedNumberFormat;
import jutils.StringUtils;

/**
 * Reformats numbers and the numeric text of labels, keeping the thousand,
 * million and billion suffixes.
 */
public class NumberFormatter3 {
	
	private static final NumberFormat plainFormat = new LocalizedNumberFormat("#");
	private static final NumberFormat fractionFormat = new LocalizedNumberFormat("#.###");

	private final static String dash = "-";

	private static final String thousandSuffix = FormatConstants.THOUSAND_SUFFIX;
	private static final String millionSuffix = FormatConstants.MILLION_SUFFIX;
	private static final String billionSuffix = FormatConstants.BILLION_SUFFIX;
	
	private static final double thousandFactor = 1000D;
	private static final double million = 1_000_000D;
	private static final double billion = 1_000_000_000D;
	
	/**
	 * alignDecimals cuts its padding from this string, so a padding length can be at most its 18
	 * characters.
	 */
	private static final String zeros = "000000000000000000";

	private static final double thousand = thousandFactor;
	
	/**
	 * formatDouble gives fraction digits only when the integer part has fewer digits than this,
	 * and never more than this minus that digit count.
	 */
	private static final int maxIntegerDigits = 4;

	private NumberFormatter3() {
	}

	public static String formatDouble(double d) {
		boolean shortFormatting = false;
		// The third argument is false, so the digit-budget rule applies rather than a fixed
		// fraction length.
		return formatDouble(d, 3, shortFormatting);
	}

	public static String formatDouble(double d, int maxFrDigits) {
		return formatDouble(d, maxFrDigits, false);
	}

	/**
	 * Returns null for {@link Double#MAX_VALUE}, infinite and NaN values.
	 */
	public static String formatDouble(double v, int maxFrDigits, boolean forceMaxFractionDigits) {
		
		if (v == Double.MAX_VALUE) {
			return null;
		}
		if (Double.isInfinite(v)) {
			return null;
		}
		if (Double.isNaN(v)) {
			return null;
		}
		// Gives exactly maxFrDigits fraction digits, with US separators and no grouping; for
		// example 2.5 with 3 becomes 2.500.
		if (forceMaxFractionDigits) {
			NumberFormat format = LocalizedNumberFormat.forLocale(Locale.US);
			format.setMinimumFractionDigits(maxFrDigits);
			format.setMaximumFractionDigits(maxFrDigits);
			format.setGroupingUsed(false);
			String result = format.format(v);
			return result;
		}
		// wholeNumberSize is the digit count of the integer part, as StringUtils counts it.
		int wholeNumberSize = StringUtils.countIntegerDigits(v);
		
		if (wholeNumberSize < maxIntegerDigits) {
			int lenDiff = maxIntegerDigits - wholeNumberSize;
			boolean fraction = lenDiff > 0;
			if (fraction) {
				NumberFormat format = LocalizedNumberFormat.forLocale(Locale.US);
				format.setMaximumIntegerDigits(maxIntegerDigits);
				// Example: 12.3456 with maxFrDigits 3 has 2 integer digits, so lenDiff is 2 and at
				// most two fraction digits are shown.
				maxFrDigits = Math.min(lenDiff, maxFrDigits);
				format.setMaximumFractionDigits(maxFrDigits);
				format.setGroupingUsed(false);
				String result = format.format(v);
				return result;
			}
		}

		// Values with four or more integer digits get no fraction digits; for example, 12345.67 is
		// formatted with plainFormat.
		String result = plainFormat.format(v);
		return result;
	}

	public static void formatLabel(Component comp, int maxFrDigits) {
		boolean shortFormatting = false;
		formatLabel(comp, maxFrDigits, shortFormatting);
	}

	public static void formatLabel(Component comp, int maxFrDigits, boolean shortFormatting) {
		// Components that are not labels are ignored, and a null result keeps the label's current
		// text.
		if (!(comp instanceof JLabel)) {
			return;
		}
		JLabel label = (JLabel) comp;
		String text = label.getText();
		// shortFormatting is passed on as formatDouble's forceMaxFractionDigits flag.
		String newText = formatString(text, maxFrDigits, shortFormatting);
		if (newText != null) {
			label.setText(newText);
		}
	}

	public static String formatString(String v, int maxFrDigits, boolean shortFormatting) {
		if (v == null) {
			return null;
		}
		// formatList writes this dash into empty labels, so such labels are left as they are.
		if (StringUtils.isEqual(v, dash)) {
			return null;
		}
		
		try {
			// suffixOf checks the suffixes in the same order as the chain below, so the suffix
			// that is stripped before parsing is the one appended again. A parse failure lands in
			// the catch and yields null.
			double d = StringUtils.parseDouble(v.substring(0, v.length() - suffixOf(v).length()));
			String newString = formatDouble(d, maxFrDigits, shortFormatting);
			boolean br = v.endsWith(billionSuffix);
			if (br) {
				return newString + billionSuffix;
			}
			br = v.endsWith(millionSuffix);
			if (br) {
				return newString + millionSuffix;
			}
			br = v.endsWith(thousandSuffix);
			if (br) {
				return newString + thousandSuffix;
			}
			return newString;
		} catch (Exception e) {
			return null;
		}

	}

	public static void formatList(List<Component> components) {
		// Only the first two components are looked at. Exceptions are logged, not thrown.
		if (StringUtils.isEmpty(components)) {
			return;
		}
		try {
			Component firstComp = components.get(0);
			if (firstComp instanceof JLabel) {
				JLabel label = (JLabel) components.get(0);
				// Whitespace-only text counts as empty and is also replaced by a dash.
				if (label.getText() == null || label.getText().trim().length() == 0) {
					label.setText("-");
				}
			}
			
			int size = components.size();
			if (size <= 1) {
				return;
			}
			
			Component secondComp = components.get(1);
			if (!(secondComp instanceof JLabel)) {
				return;
			}
			JLabel label = (JLabel) secondComp;
			if (label.getText() == null || label.getText().trim().length() == 0) {
				label.setText("-");
			}
		} catch (Exception eArg) {
			StringUtils.logError("cannot analyze list: " + eArg.getMessage(), eArg);
		}
	}

	public static void formatLabel(Component comp) {
		// Unlike the public overload, this path leaves values below a thousand unchanged.
		formatLabel(comp, fractionFormat);
	}

	/** Formats the price text of the renderer with the fraction format, as formatLabel does. */
	public static void configureRenderer(PriceTextRenderer renderer) {
		formatLabel(renderer, fractionFormat);
	}

	private static void formatLabel(Component comp, NumberFormat format) {
		if (!(comp instanceof JLabel)) {
			return;
		}
		JLabel label = (JLabel) comp;
		String text = label.getText();
		// A null result, from a dash, unparsable text or a value below a thousand, keeps the old
		// text.
		String newText = formatString(text, format);  
		if (newText != null) {
			label.setText(newText);
		}
	}

	public static void alignDecimals(Component comp1, Component comp2) {
		alignDecimals(comp1, comp2, fractionFormat);
	}

	/**
	 * Each label is formatted on its own. Padding happens only when both results are non-null;
	 * otherwise any non-null result is set unpadded.
	 */
	private static void alignDecimals(Component comp1, Component comp2, NumberFormat format) {
		boolean boolean1 = comp1 instanceof JLabel;
		if (!boolean1) {
			return;
		}

		boolean boolean2 = comp2 instanceof JLabel;
		if (!boolean2) {
			return;
		}

		JLabel label1 = (JLabel) comp1;
		String text1 = label1.getText();
		String newText1 = formatString(text1, format);

		JLabel label2 = (JLabel) comp2;
		String text2 = label2.getText();
		String newText2 = formatString(text2, format);

		// pad the fraction of the formatted texts with zeros so both have the same length
		if (newText1 != null && newText2 != null) {
			String suffix1 = suffixOf(newText1);
			String suffix2 = suffixOf(newText2);
			// The suffix is removed so that the dot search and the padding work on the digits, and
			// it is put back afterwards.
			newText1 = newText1.substring(0, newText1.length() - suffix1.length());
			newText2 = newText2.substring(0, newText2.length() - suffix2.length());
			int decimalPoint1 = newText1.lastIndexOf('.');
			int decimalPoint2 = newText2.lastIndexOf('.');
			if (decimalPoint1 >= 0 && decimalPoint2 >= 0) {
				// Both counts include the dot, which cancels out in the difference. For example,
				// 1.5 and 2.125 give 2 and 4, so 1.5 becomes 1.500.
				int decimalPlaces1 = newText1.length() - decimalPoint1;
				int decimalPlaces2 = newText2.length() - decimalPoint2;
				if (decimalPlaces1 < decimalPlaces2) {
					int length = decimalPlaces2 - decimalPlaces1;
					newText1 = newText1 + NumberFormatter3.zeros.substring(0, length);
				} else if (decimalPlaces2 < decimalPlaces1) {
					int length = decimalPlaces1 - decimalPlaces2;
					newText2 = newText2 + NumberFormatter3.zeros.substring(0, length);
				}
			} else if (decimalPoint1 >= 0) {
				// length counts the dot, which is added separately
				int length = newText1.length() - decimalPoint1 - 1;
				newText2 = newText2 + '.' + NumberFormatter3.zeros.substring(0, length);
			} else if (decimalPoint2 >= 0) {
				// Example: 3 against 1.25 gives length 4 - 1 - 1 = 2, so 3 becomes 3.00. When
				// neither text has a dot, nothing is padded.
				int length = newText2.length() - decimalPoint2 - 1;
				newText1 = newText1 + '.' + NumberFormatter3.zeros.substring(0, length);
			}
			newText1 = newText1 + suffix1;
			newText2 = newText2 + suffix2;
		}

		if (newText1 != null) {
			label1.setText(newText1);
		}

		if (newText2 != null) {
			label2.setText(newText2);
		}
	}

	private static String suffixOf(String text) {
		if (text.endsWith(billionSuffix)) {
			return billionSuffix;
		}
		if (text.endsWith(millionSuffix)) {
			return millionSuffix;
		}
		if (text.endsWith(thousandSuffix)) {
			return thousandSuffix;
		}
		// The empty string means there is no suffix, so callers can subtract its length safely.
		return "";
	}

	/**
	 * Returns null for the dash, for unparsable text and for values below a thousand.
	 */
	private static String formatString(String v, NumberFormat format) {
		if (StringUtils.isEqual(v, dash)) {
			return null;
		}
		try {
			double multiplier = 1D;
			
			String midv = null;
			boolean endsInBillion = v.endsWith(billionSuffix);
			boolean br = endsInBillion;
			if (br) {
				midv = v.substring(0, v.length() - billionSuffix.length());
				multiplier = billion;
			} else {
				br = v.endsWith(millionSuffix);
				if (br) {
					midv = v.substring(0, v.length() - millionSuffix.length());
					multiplier = million;
				} else {
					br = v.endsWith(thousandSuffix);
					if (br) {
						midv = v.substring(0, v.length() - thousandSuffix.length());
						multiplier = thousand;
					} else {
						midv = v;
					}
				}
			}
			
			double d = StringUtils.parseDouble(midv);
			// Only the scaled value is compared, while the unscaled d is formatted and keeps its
			// suffix. With a thousand suffix, 0.5 scales to 500 and yields null, while 2 scales to
			// 2000 and is formatted as 2 plus the suffix. Exactly a thousand gives signum 0 and is
			// kept.
			double dWithMul = d * multiplier;
			double compareTo = dWithMul - thousand;
			compareTo = Math.signum(compareTo);
			br = compareTo < 0;
			if (br) {
				return null;
			}
			
			br = v.endsWith(billionSuffix);
			if (br) {
				return format.format(d) + billionSuffix;
			}
			
			br = v.endsWith(millionSuffix);
			if (br) {
				return format.format(d) + millionSuffix;
			}
			
			br = v.endsWith(thousandSuffix);
			if (br) {
				return format.format(d) + thousandSuffix;
			} else {
				return format.format(d);
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void trimTrailingZeros(PriceTextRenderer priceTextRenderer) {
		String text = priceTextRenderer.getText();
		String midText = trimTrailingZeros(text);
		// The renderer's text is set only when trimming shortened it.
		boolean shortened = midText.length() != text.length();
		if (shortened) {
			priceTextRenderer.setText(midText);
		}
	}

	/**
	 * Removes trailing zeros of the fraction, keeping at least one digit after
	 * the decimal point. A trailing percent sign is kept.
	 */
	public static String trimTrailingZeros(String sArg) {
		String percentSign = "%";
		String dupS = sArg;
		boolean percentage = dupS.endsWith(percentSign);
		if (percentage) {
			// The percent sign is removed so that the zeros before it can be reached, and it is
			// appended again at the end.
			dupS = dupS.substring(0, dupS.length() - percentSign.length());
		}
		
		StringBuilder sb = new StringBuilder(dupS);
		int index = sb.length() - 1;
		// only a fraction has zeros that can be trimmed
		boolean needsThisMuchLove = index > 0 && dupS.indexOf('.') >= 0;
		while (needsThisMuchLove) {
			char c = sb.charAt(index);
			boolean shouldBeDeleted = c == '0';
			boolean br = shouldBeDeleted;
			if (br) {
				int indexOfDot = index - 1;
				// A zero directly after the dot is kept, so 2.500 becomes 2.5 and 3.000 stops at
				// 3.0.
				boolean needsSecondThought = sb.charAt(indexOfDot) == '.';
				if (needsSecondThought) {
					needsSecondThought = false;
				} else {
					needsSecondThought = true;
				}
				if (needsSecondThought) {
					sb.deleteCharAt(index);
					--index;
					// The index > 0 guard keeps the lookup at index - 1 inside the builder.
					needsThisMuchLove = index > 0;
				} else {
					needsThisMuchLove = false;
				}
			} else {
				needsThisMuchLove = false;
			}
		}
		
		boolean hasChanged = sb.length() != dupS.length();
		if (!hasChanged) {
			// An unchanged text returns the original argument, including any percent sign.
			return sArg;
		}
		
		String ret = sb.toString();
		if (percentage) {
			ret = ret + percentSign;
		}
		return ret;
	}

}
