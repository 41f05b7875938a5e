/*
 * Holds an immutable start and end Expiry with value equality, and answers whether a contract or
 * an expiry falls inside the range. Ranges come from two values, from parsed strings, from one
 * expiry, or from the span of an array or collection of contracts. The span methods return ANY,
 * whose ends are both Expiry.UNBOUNDED, for empty input. The hash is computed once, in the
 * constructor.
 */
package feature.derivatives;

import java.util.Collection;

import jsecdef.ChainContract;

import jutils.StringUtils;

import optionmodel.Expiry;

public class ExpiryRange {
    /**
     * ANY is an UnboundedExpiryRange. Because equals compares classes, ANY never equals a plain
     * ExpiryRange built from the same UNBOUNDED bounds.
     */
    public static final ExpiryRange ANY = new UnboundedExpiryRange(Expiry.UNBOUNDED, Expiry.UNBOUNDED);
    private final Expiry startExpiry;
    private final Expiry endExpiry;
    private final int hashValue;

    public Expiry getStartExpiry() {
        return this.startExpiry;
    }

    public Expiry getEndExpiry() {
        return this.endExpiry;
    }

    public ExpiryRange(Expiry startExpiry, Expiry endExpiry) {
        this.startExpiry = startExpiry;
        this.endExpiry = endExpiry;
        this.hashValue = StringUtils.hash(new Expiry[]{this.startExpiry, this.endExpiry});
    }

    /**
     * A bound whose text fails to parse is stored as null, and isActiveAt then returns false.
     */
    public ExpiryRange(String startExpiry, String endExpiry) {
        this.startExpiry = ExpiryRange.parseExpiry(startExpiry);
        this.endExpiry = ExpiryRange.parseExpiry(endExpiry);
        this.hashValue = StringUtils.hash(new Expiry[]{this.startExpiry, this.endExpiry});
    }

    /**
     * Any exception from the Expiry constructor is logged with the input text and turned into
     * null.
     */
    public static Expiry parseExpiry(String expiry) {
        try {
            Expiry expiry2 = new Expiry(expiry);
            return expiry2;
        }
        catch (Exception e) {
            StringUtils.logError("Could not parse expiry " + expiry, e);
            return null;
        }
    }

    /**
     * Returns null, not a range with null bounds, when the text does not parse.
     */
    public static ExpiryRange singleExpiry(String expiry) {
        Expiry parsedExpiry = ExpiryRange.parseExpiry(expiry);
        if (parsedExpiry != null) {
            return new ExpiryRange(parsedExpiry, parsedExpiry);
        }
        return null;
    }

    /**
     * Takes the earliest and latest values by isBefore and isAfter: for [B, A, C] with A before B
     * before C the result is A to C. An empty array gives ANY, and the elements must be non-null.
     */
    public static ExpiryRange spanOf(Expiry[] expiries) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null && expiries.length <= 0) {
            return ANY;
        }
        Expiry leftmostExpiry = expiries[0];
        Expiry rightmostExpiry = expiries[0];
        int i3 = 1;
        while (i3 < expiries.length) {
            boolean bl = expiries[i3].isBefore(leftmostExpiry);
            if (runStringArray != null) {
                if (bl) {
                    leftmostExpiry = expiries[i3];
                }
                if (runStringArray != null) {
                    bl = expiries[i3].isAfter(rightmostExpiry);
                }
            }
            if (bl) {
                rightmostExpiry = expiries[i3];
            }
            ++i3;
            if (runStringArray == null) break;
        }
        return new ExpiryRange(leftmostExpiry, rightmostExpiry);
    }

    @Override
    public int hashCode() {
        return this.hashValue;
    }

    /**
     * Equal only for the same class with equal start and end, both compared through
     * StringUtils.areEqual.
     */
    @Override
    public boolean equals(Object object) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null && this == object) {
            return true;
        }
        if (runStringArray != null && object == null) {
            return false;
        }
        if (runStringArray != null && this.getClass() != object.getClass()) {
            return false;
        }
        ExpiryRange expiryRange = (ExpiryRange)object;
        boolean bl = StringUtils.areEqual((Object)this.startExpiry, (Object)expiryRange.startExpiry);
        if (runStringArray != null) {
            if (!bl) return false;
            bl = StringUtils.areEqual((Object)this.endExpiry, (Object)expiryRange.endExpiry);
        }
        if (runStringArray != null) {
            if (bl) return true;
            return false;
        }
        return bl;
    }

    /**
     * True when start ≤ contract expiry ≤ end, compared in calendar milliseconds, so both ends are
     * inclusive. With start 100, end 200, a contract at 200 gives n = 0 and true, and one at 250
     * gives false. Either bound being null gives false.
     */
    public boolean isActiveAt(DerivativeContract contract) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null && this.startExpiry == null) {
            return false;
        }
        if (runStringArray != null && this.startExpiry.getCalendar().getTimeInMillis() > contract.getExpiry().getCalendar().getTimeInMillis()) {
            return false;
        }
        if (runStringArray != null && this.endExpiry == null) {
            return false;
        }
        long thisEnd = (runStringArray != null ? this.endExpiry : this.startExpiry).getCalendar().getTimeInMillis();
        long contractEnd = contract.getExpiry().getCalendar().getTimeInMillis();
        int n = thisEnd < contractEnd ? -1 : (thisEnd == contractEnd ? 0 : 1);
        if (runStringArray != null) {
            if (n >= 0) return true;
            return false;
        }
        return n != 0;
    }

    /**
     * Same span as spanOf, over the contracts' expiries. The first element is compared with
     * itself, which changes nothing.
     */
    public static ExpiryRange spanOfOptions(Collection<? extends ChainContract> positions) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null && positions.size() <= 0) {
            return ANY;
        }
        Expiry leftmostExpiry = positions.iterator().next().getExpiry();
        Expiry rightmostExpiry = positions.iterator().next().getExpiry();
        for (ChainContract position : positions) {
            boolean bl = position.getExpiry().isBefore(leftmostExpiry);
            if (runStringArray != null) {
                if (bl) {
                    leftmostExpiry = position.getExpiry();
                }
                if (runStringArray != null) {
                    bl = position.getExpiry().isAfter(rightmostExpiry);
                }
            }
            if (bl) {
                rightmostExpiry = position.getExpiry();
            }
            if (runStringArray == null) break;
        }
        return new ExpiryRange(leftmostExpiry, rightmostExpiry);
    }

    /**
     * Inclusive at both ends, and an end equal to Expiry.UNBOUNDED leaves that side open, so ANY
     * covers every expiry.
     */
    public boolean covers(Expiry expiry) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        boolean bl = this.startExpiry.isBefore(expiry);
        if (runStringArray == null) {
            return bl;
        }
        if (!bl && !this.startExpiry.equals(expiry) && this.startExpiry != Expiry.UNBOUNDED) {
            return false;
        }
        return this.endExpiry.isAfter(expiry) || this.endExpiry.equals(expiry) || this.endExpiry == Expiry.UNBOUNDED;
    }

    @Override
    public String toString() {
        return "from: " + this.startExpiry + "to: " + this.endExpiry;
    }
}
