/*
 * Gives each PrecautionGroup ordinal a number: 1 for BLOTTER_FOR_TICKETS, 2 for
 * BLOTTER_FOR_DESK_ROUTES, 3 for REGULAR, 0 for any other constant.
 */
package trader.order.warning;

import jclient.PrecautionGroup;

class PrecautionGroupMapF {
    final static int[] ordinalMap;

    static {
        ordinalMap = new int[jclient.PrecautionGroup.values().length];
        try {
            ordinalMap[jclient.PrecautionGroup.BLOTTER_FOR_TICKETS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            ordinalMap[jclient.PrecautionGroup.BLOTTER_FOR_DESK_ROUTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // pass
        }
        try {
            ordinalMap[jclient.PrecautionGroup.REGULAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // pass
        }
    }
}
