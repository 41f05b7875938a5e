/*
 * Holds three lot-rounding settings and applies them to order sizes. Sizes under 100 use the US or
 * non-US odd-lot setting; larger sizes use the mixed-lot setting. roundOrder picks the US or
 * non-US path from the contract and keeps the sign, and the bounded variants cap the rounded size
 * by a limit. Settings are plain ints used as indexes into the label arrays, so they must stay
 * within those ranges for toString to work.
 */
package tordenex;

import jclient.Contract2;

import talnozo.Fraction;

import jutils.Quantity;

import mivalia.DontObfuscate;

/**
 * Simple policy container for the basket size rounding.
 */
public class SizeRoundPolicy implements DontObfuscate {
    /**
     * Uses the constructor's settings (round up for mixed and US odd lots, no rounding for
     * non-US); createDefault instead gives the no-rounding settings of resetToDefaults.
     */
    public static final SizeRoundPolicy DEFAULT = new SizeRoundPolicy();
    public static final int ROUND_UP_TO_100 = 0;
    public static final int ROUND_TO_NEAREST_100 = 1;
    public static final int NO_ROUND = 2;

    public static final int MIXED_LOT_ROUND_UP = 0;
    public static final int MIXED_LOT_NO_ROUND = 1;

    /**
     * Indexed by the constants above: mixed-lot values 0 and 1, odd-lot values 0 to 2.
     */
    private static final String[] MIXED_LOT_LABELS = new String[] { "Round up to the nearest 100", "Do not Round" };
    private static final String[] ODD_LOT_LABELS = new String[] { "Round up to 100", "Round up to the nearest 100",
            "Do not Round" };

    private int m_mixedLots;
    private int m_oddLotsUS;
    private int m_oddLotsNonUS;
    /**
     * Carried along by copyFrom; no rounding method reads it.
     */
    private boolean m_remembered;

    public int getMixedLots () {return m_mixedLots;}

    public int getOddLotsUS () {return m_oddLotsUS;}

    public int getOddLotsNonUS () {return m_oddLotsNonUS;}

    public boolean isRemembered () {return m_remembered;}

    public void setMixedLots (int mixedLots) { this.m_mixedLots = mixedLots;}

    public void setOddLotsUS (int oddLotsUS) {this.m_oddLotsUS = oddLotsUS;}

    public void setOddLotsNonUS (int oddLotsNonUS) {this.m_oddLotsNonUS = oddLotsNonUS;}

    public void setRemembered (boolean remembered) {this.m_remembered = remembered;}

    /** A new policy with the default settings, which the caller may change without touching DEFAULT. */
    public static SizeRoundPolicy defaultPolicy () {
        return new SizeRoundPolicy();
    }

    public SizeRoundPolicy () {
        // ROUND_UP_TO_100 has the same value, 0, as MIXED_LOT_ROUND_UP, so mixed lots start out
        // rounding up.
        m_mixedLots = ROUND_UP_TO_100;
        m_oddLotsUS = ROUND_UP_TO_100;
        m_oddLotsNonUS = NO_ROUND;
    }

    public SizeRoundPolicy (int mixedLots, int oddLotsUS, int oddLotsNonUS) {
        m_mixedLots = mixedLots;
        m_oddLotsUS = oddLotsUS;
        m_oddLotsNonUS = oddLotsNonUS;
    }

    public void resetToDefaults () {
        m_mixedLots = MIXED_LOT_NO_ROUND;
        m_oddLotsUS = NO_ROUND;
        m_oddLotsNonUS = NO_ROUND;
    }

    /**
     * Measured against resetToDefaults, so a policy from the no-argument constructor already
     * counts as customized.
     */
    public boolean isCustomized () {
        return
                m_mixedLots != MIXED_LOT_NO_ROUND ||
                m_oddLotsUS != NO_ROUND ||
                m_oddLotsNonUS != NO_ROUND;
    }

    public void copyFrom (SizeRoundPolicy other) {
        int flag = ControlFlags.primaryFlag();
        SizeRoundPolicy target = other;
        if (flag != 0) {
            // With the primary flag set, a null source is ignored and all four fields are taken
            // from it.
            if (other == null) return;
            m_mixedLots = other.m_mixedLots;
            m_oddLotsUS = other.m_oddLotsUS;
            m_oddLotsNonUS = other.m_oddLotsNonUS;
            target = this;
        }
        target.m_remembered = other.m_remembered;
    }

    // returns true when all three rounding settings match
    public boolean isSameRounding (SizeRoundPolicy other) {
        int flag = ControlFlags.primaryFlag();
        SizeRoundPolicy source = other;
        if (flag != 0) {
            // A null policy never matches.
            if (other == null) return false;
            source = this;
        }
        int f = source.m_mixedLots;
        if (flag != 0) {
            if (f == other.m_mixedLots && m_oddLotsUS == other.m_oddLotsUS && m_oddLotsNonUS == other.m_oddLotsNonUS) return true;
            // Only a setting that differs reaches here, so a mismatch returns false.
            f = 0;
        }
        return (f & 1) != 0;
    }

    public SizeRoundPolicy copy () {
        SizeRoundPolicy result = new SizeRoundPolicy();
        // The settings arrive through copyFrom, so the copy carries whatever that method copies
        // under the current flag.
        result.copyFrom(this);
        return result;
    }

    @Override
    public String toString () {
        return "Mixed Lots: " + MIXED_LOT_LABELS[m_mixedLots] + ",\n Odd Lots (US): " + ODD_LOT_LABELS[m_oddLotsUS] + ",\n Odd Lots (Non US): " + ODD_LOT_LABELS[m_oddLotsNonUS];
    }

    public Fraction roundSize (Fraction size) {
        // Invalid sizes pass through unchanged; the comparison is made as a Quantity against 100,
        // so exactly 100 counts as a mixed lot.
        if (!size.isValid()) return size;
        Fraction result = Fraction.ZERO;
        if (size.toQuantity().isLessThan(Quantity.HUNDRED)) {
            return roundNonUsOddLot(size);
        } else {
            return roundMixedLot(size);
        }
    }

    private Fraction roundNonUsOddLot (Fraction size) {
        if (!size.isValid()) return size;
        // Starts at 100, so a setting outside the three constants turns every odd lot into 100;
        // ROUND_UP_TO_100 turns both 0 and 37 into 100, while NO_ROUND keeps 37.
        Fraction result = Fraction.fromDouble(100.0);
        switch (getOddLotsNonUS()) {
            case NO_ROUND:
                result = size;
                break;
            case ROUND_TO_NEAREST_100:
                result = roundToNearest100(size);
                break;
            case ROUND_UP_TO_100:
                result = Fraction.fromDouble(100.0);
                break;
        }
        return result;
    }

    public Fraction roundOrder (Contract2 aContract, Fraction size) {
        Fraction result = size;
        // Only contracts with lot rounding change. The absolute size is rounded and the sign
        // restored, so -150 with mixed round-up becomes -200.
        if (aContract.usesLotRounding()) {
            result = new Fraction(aContract.isUsListed() ? roundUsSize(size.abs()) : roundSize(size.abs()));
            if (size.isNegative()) result = result.multiply(-1L);
        }
        return result;
    }

    public Fraction roundUsSize (Fraction size) {
        if (!size.isValid()) return size;
        Fraction result = Fraction.ZERO;
        if (size.toQuantity().isLessThan(Quantity.HUNDRED)) {
            return roundUsOddLot(size);
        } else {
            return roundMixedLot(size);
        }
    }

    private Fraction roundUsOddLot (Fraction size) {
        if (!size.isValid()) return size;
        // An unknown setting falls back to 100, the same as in the non-US case.
        Fraction result = Fraction.fromDouble(100.0);
        switch (getOddLotsUS()) {
            case NO_ROUND:
                result = size;
                break;
            case ROUND_TO_NEAREST_100:
                result = roundToNearest100(size);
                break;
            case ROUND_UP_TO_100:
                result = Fraction.fromDouble(100.0);
                break;
        }
        return result;
    }

    private Fraction roundMixedLot (Fraction size) {
        if (!size.isValid()) return size;
        // An unknown mixed setting leaves the size as it is.
        Fraction result = size;
        switch (getMixedLots()) {
            case MIXED_LOT_NO_ROUND:
                result = size;
                break;
            case MIXED_LOT_ROUND_UP:
                result = roundToNearest100(size);
                break;
        }
        return result;
    }

    public Fraction roundSizeBounded (Fraction requestedSize, Fraction limitSize) {
        Fraction result = requestedSize;
        // Rounds with the non-US rules and caps the result by the limit, only while the secondary
        // flag is zero.
        if (ControlFlags.secondaryFlag() == 0 && requestedSize.isValid() && limitSize.isValid()) {
            result = clampSize(roundSize(requestedSize), requestedSize, limitSize);
        }
        return result;
    }

    public Fraction roundSizeBoundedRight (Fraction requestedSize, Fraction limitSize) {
        Fraction result = requestedSize;
        // The US-rules counterpart, gated on the primary flag instead; the cap itself still
        // requires the secondary flag to be zero.
        if (ControlFlags.primaryFlag() != 0 && requestedSize.isValid() && limitSize.isValid()) {
            result = clampSize(roundUsSize(requestedSize), requestedSize, limitSize);
        }
        return result;
    }

    private static Fraction roundToNearest100 (Fraction size) {
        if (!size.isValid()) return size;
        // Divides by 100, rounds up to a whole number and multiplies back: 150 gives 1.5, then 2,
        // then 200; 37 gives 100.
        return Fraction.fromDecimal(Quantity.roundUp(size.toQuantity().divide(Quantity.HUNDRED), 0).multiply(Quantity.HUNDRED));
    }

    private static Fraction clampSize (Fraction result, Fraction requestedSize, Fraction limitSize) {
        // A rounded size above the limit falls back to the requested size, or to the limit if the
        // request exceeds it too: requested 150, limit 180, rounded 200 gives 150; requested 250,
        // limit 180, rounded 300 gives 180.
        if (ControlFlags.secondaryFlag() == 0 && result.isGreaterThan(limitSize)) result = requestedSize.isGreaterThan(limitSize) ? limitSize : requestedSize;
        return result;
    }

    public static SizeRoundPolicy createDefault () {
        // Constructed and then reset, so all three settings are no rounding.
        SizeRoundPolicy result = new SizeRoundPolicy();
        result.resetToDefaults();
        return result;
    }
}
