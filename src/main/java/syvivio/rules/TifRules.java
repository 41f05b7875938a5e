package syvivio.rules;

import jclient.ContractDetails;

import jfix.ColumnFilter;
import jfix.FieldFormatter;

import trader.common.tag.Tags;
import trader.order.confirm.OrderConfirmRules;

/**
 * Checks of the time in force chosen for a leg of an order default.
 */
public final class TifRules {

    /** The leg type of the second leg; '2' stands for the third, '0' for no selection. */
    public static final char SECOND_LEG = '1';
    public static final char THIRD_LEG = '2';

    private TifRules() {
    }

    /**
     * The warning for the time in force of a leg, or null when there is none. Nothing is checked
     * while no time in force is selected (leg type '0'). A leg warns when the contract does not
     * take the time in force, and when the time in force ends at an auction or at once (OPG, CLS,
     * IOC, FOK): a leg works through its own time range, so it needs a lasting one.
     */
    public static String warningFor(ColumnFilter filter, char legType, ContractDetails contract, char code) {
        if (legType != SECOND_LEG && legType != THIRD_LEG) {
            return null;
        }
        String leg = (legType == SECOND_LEG ? Tags.SECOND_TIF : Tags.THIRD_TIF).text();
        String tif = FieldFormatter.toDisplayName(code);
        if (!OrderConfirmRules.isTifAllowed(contract, code) || !isLasting(code)) {
            return Tags.INCOMPATIBLE_FORMAT.format(new String[] {leg, tif});
        }
        return null;
    }

    /** DAY, GTC, GTX, GTD and the overnight session last through a time range. */
    private static boolean isLasting(char code) {
        char base = FieldFormatter.baseCode(code);
        return base == '0' || base == '1' || base == '5' || base == '6';
    }
}
