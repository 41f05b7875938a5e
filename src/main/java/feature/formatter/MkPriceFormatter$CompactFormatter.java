/*
 * Chooses a compact number pattern by magnitude. formatterForValue walks the constants in
 * declaration order and returns the first whose exclusive upper bound exceeds the absolute value,
 * so the constants must stay in ascending order. Each constant keeps one DecimalFormatter per
 * thread.
 */
package feature.formatter;

import java.text.DecimalFormat;

import jutils.DecimalFormatter;
import jutils.StringUtils;

enum MkPriceFormatter$CompactFormatter {

    // [0,10) - examples: 2.00, 9.65
    BELOW_10("#,##0.00", 10),
    // [10,100) - examples: 10.0, 99.2
    BELOW_100("#0.0", 100),
    // [100,1'000) - examples: 109, 634
    BELOW_1K("#,##0", 1_000),
    // [1'000,100'000) - examples: 1K, 87K, 35.2K
    BELOW_100K("#,##0.##", 1_000d * 100, 1_000d, 'K');

    private final ThreadLocal<DecimalFormat> m_format;
    private final double m_rangeExclusive;
    private final double m_divider;
    private final Character m_postfix;

    MkPriceFormatter$CompactFormatter(String pattern, double rangeExclusiveMax) {
        this(pattern, rangeExclusiveMax, 1, null);
    }

    MkPriceFormatter$CompactFormatter(String pattern, double rangeExclusiveTo, double divider, Character postfix) {
        m_format = ThreadLocal.withInitial(() -> new DecimalFormatter(pattern));
        m_rangeExclusive = rangeExclusiveTo;
        m_divider = divider;
        m_postfix = postfix;
    }

    String format(double value) {
        // Only BELOW_100K divides: 35,200 becomes 35.2 and is then shown as "35.2K".
        double adjusted = m_divider > 1 ? value / m_divider : value;
        if (!StringUtils.isNull(m_postfix)) {
            return m_format.get().format(adjusted) + m_postfix;
        }
        return m_format.get().format(adjusted);
    }

    static MkPriceFormatter$CompactFormatter formatterForValue(double value) {
        final double v = Math.abs(value);
        for (MkPriceFormatter$CompactFormatter f : values()) {
            if (v < f.m_rangeExclusive) {
                return f;
            }
        }
        // Returns null for magnitudes of 100,000 and above, and for NaN, which fails every
        // comparison.
        return null;
    }
}
