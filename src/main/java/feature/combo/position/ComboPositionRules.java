package feature.combo.position;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

/** The position rules of combo orders. */
public final class ComboPositionRules {

    private ComboPositionRules() {
    }

    /**
     * Whether the position rules hold for the combo in the account: they do once the account holds
     * a combo position in the combo's legs.
     */
    public static boolean appliesTo(Contract2 combo, AccountSpec account) {
        return account != null && !AccountSpec.isBlank(account) && ComboPositionSupport.hasPositions(combo, account);
    }
}
