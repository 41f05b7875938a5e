package pelbetec.order;

import java.util.ArrayList;
import java.util.List;

import jclient.PriceType;

/**
 * The prices an offset-type order value (aux price, trigger, trailing amount or percent) can be
 * relative to.
 */
public final class ValueVariants {

    /** The variants of a plain order's offset values: an absolute value or a market price. */
    public static final PriceType[] DEFAULT = {
        PriceType.ABSOLUTE, PriceType.LAST, PriceType.BID, PriceType.ASK, PriceType.BIDASK_MIDPOINT
    };

    private ValueVariants() {
    }

    /**
     * A copy of the variants for another use: with the parent order's price first when
     * withParent (attached orders), and with "not specified" first when withNone. Variants already
     * there are not repeated.
     */
    public static PriceType[] adjust(PriceType[] variants, boolean withParent, boolean withNone) {
        List<PriceType> result = new ArrayList<>();
        if (withNone) {
            result.add(PriceType.NONE);
        }
        if (withParent) {
            result.add(PriceType.PARENT_ORDER_PRICE);
        }
        for (PriceType type : variants) {
            if (!result.contains(type)) {
                result.add(type);
            }
        }
        return result.toArray(new PriceType[0]);
    }
}
