/*
 * Holds lookup tables from enum ordinals to small case numbers. groupOrdinalMap gives 1 to 3 for
 * three PrecautionGroup constants, and causeOrdinalMap gives 1 to 4 for four
 * TotalValueViolation$Cause constants. Each array is sized from values(), so every ordinal is in
 * range, and any constant not listed maps to 0.
 */
package trader.order.warning;

import jclient.PrecautionGroup;

class PrecautionAndCauseMap {
    final static int[] groupOrdinalMap;
    final static int[] causeOrdinalMap;

    static {
        groupOrdinalMap = new int[PrecautionGroup.values().length];
        try {
            groupOrdinalMap[PrecautionGroup.BLOTTER_FOR_TICKETS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            groupOrdinalMap[PrecautionGroup.BLOTTER_FOR_DESK_ROUTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            groupOrdinalMap[PrecautionGroup.REGULAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // pass
        }
        causeOrdinalMap = new int[TotalValueViolation$Cause.values().length];
        try {
            causeOrdinalMap[TotalValueViolation$Cause.VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            causeOrdinalMap[TotalValueViolation$Cause.CASH_QUANTITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            causeOrdinalMap[TotalValueViolation$Cause.NO_DATA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            causeOrdinalMap[TotalValueViolation$Cause.ECONOMIC_VALUE_FAILURE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // pass
        }
    }
}
