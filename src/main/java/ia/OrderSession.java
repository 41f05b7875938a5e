package ia;

import jclient.ClientContext;

/**
 * The trading session orders for a portfolio's positions go through, with how it trades combo
 * positions.
 */
public class OrderSession {

    private final ClientContext client;

    OrderSession(ClientContext client) {
        this.client = client;
    }

    /**
     * Whether combo positions are traded as combos, their legs backed out of the single
     * positions: the user's trading preference.
     */
    public boolean isBackoutCombos() {
        return client.getPreferences().getTradingPreferences().isComboBackoutEnabled();
    }
}
