package scanner;

import java.util.Locale;

/**
 * How a filter value is encoded before it is sent with a scan request.
 */
public enum EncoderType {
    /** "false" is sent as no value, so an unchecked box does not restrict the scan. */
    FalseToEmpty {
        @Override
        public String encode(String value) {
            return "false".equalsIgnoreCase(value) ? "" : value;
        }
    },
    /** Patterns are compared without case, so they are sent upper-cased. */
    CaseInsensitive {
        @Override
        public String encode(String value) {
            return value == null ? null : value.toUpperCase(Locale.US);
        }
    },
    /** Coupon rates may be typed as fractions ("5 1/4"); they are sent as decimals. */
    CouponRate {
        @Override
        public String encode(String value) {
            if (value == null) {
                return null;
            }
            String text = value.trim();
            int slash = text.indexOf('/');
            if (slash < 0) {
                return text;
            }
            try {
                int space = text.lastIndexOf(' ', slash);
                double whole = space < 0 ? 0 : Double.parseDouble(text.substring(0, space).trim());
                double num = Double.parseDouble(text.substring(space + 1, slash).trim());
                double den = Double.parseDouble(text.substring(slash + 1).trim());
                if (den == 0) {
                    return text;
                }
                double result = whole + (whole < 0 ? -num / den : num / den);
                return Double.toString(result);
            } catch (NumberFormatException e) {
                return text;
            }
        }
    },
    /** A lower date bound covers the whole day: the start of the day is sent. */
    StartOfDay {
        @Override
        public String encode(String value) {
            return isPlainDate(value) ? value + " 00:00:00" : value;
        }
    },
    /** An upper date bound covers the whole day: the end of the day is sent. */
    EndOfDay {
        @Override
        public String encode(String value) {
            return isPlainDate(value) ? value + " 23:59:59" : value;
        }
    },
    /** Numbers typed with grouping ("1,250.5") are sent plain ("1250.5"). */
    FormattedNumber {
        @Override
        public String encode(String value) {
            if (value == null || value.trim().isEmpty()) {
                return value;
            }
            try {
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Number n = java.text.NumberFormat.getNumberInstance(Locale.US).parse(value.trim(), pos);
                return n == null || pos.getIndex() != value.trim().length() ? value : new java.math.BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
            } catch (NumberFormatException e) {
                return value;
            }
        }
    };

    /** Returns the value as the server expects it. */
    public abstract String encode(String value);

    private static boolean isPlainDate(String value) {
        return value != null && value.length() == 8 && value.chars().allMatch(Character::isDigit);
    }
}
