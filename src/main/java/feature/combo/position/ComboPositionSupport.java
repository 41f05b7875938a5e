package feature.combo.position;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

/** Questions about the combo positions of the session. */
public final class ComboPositionSupport {

    private ComboPositionSupport() {
    }

    /** Whether the account holds a combo position in the legs of the combo contract. */
    public static boolean hasPositions(Contract2 contract, AccountSpec account) {
        if (contract == null || !contract.isCombo() || contract.getComboKey() == null) {
            return false;
        }
        ComboPositionManager manager = ClientContext.getInstance().getFeatures().getComboPositions();
        if (!manager.isEnabled()) {
            return false;
        }
        for (ComboPosition position : manager.getPositions(account)) {
            if (position.getKey() != null && position.getKey().matches(contract.getComboKey())) {
                return true;
            }
        }
        return false;
    }
}
