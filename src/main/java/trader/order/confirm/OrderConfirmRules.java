package trader.order.confirm;

import jclient.Contract2;
import jclient.ContractDetails;

import jfix.FieldFormatter;

import syvivio.IbTypes;

/**
 * Rules the order confirmation applies before an order goes out.
 */
public final class OrderConfirmRules {

    private OrderConfirmRules() {
    }

    /**
     * Whether an order of the contract may carry the time in force (a code such as '6' for GTD).
     * A contract that lists its times in force among its types must list this one; a contract
     * without such a list, or no contract, allows every known code.
     */
    public static boolean isTifAllowed(ContractDetails contract, char tif) {
        String name = FieldFormatter.codeToName(tif);
        if (name.isEmpty()) {
            return false;
        }
        if (!(contract instanceof Contract2) || ContractDetails.isEmpty(contract)) {
            return true;
        }
        IbTypes types = ((Contract2) contract).getIbTypes();
        if (IbTypes.isNullOrEmpty(types) || !listsTifs(types)) {
            return true;
        }
        return types.hasCode(FieldFormatter.baseCode(tif)) || types.hasCode(tif);
    }

    /** Whether the types name any time in force at all. */
    private static boolean listsTifs(IbTypes types) {
        for (String name : FieldFormatter.CODE_NAMES) {
            if (types.hasType(name)) {
                return true;
            }
        }
        return false;
    }
}
