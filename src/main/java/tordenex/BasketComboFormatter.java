package tordenex;

import jalrorio.Combo;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;

/**
 * Makes the contract a basket combo line is ordered in: the combo definition the server loaded,
 * with the legs of the combo, described by its legs (e.g. "+1 AAA -2 BBB").
 */
public class BasketComboFormatter {

    private final ClientContext client;

    public BasketComboFormatter(ClientContext client) {
        this.client = client;
    }

    /** The combo contract of the definition and combo; it is not registered, as combos may share an id. */
    public Contract2 format(DerivativeCacheEntry definition, Combo combo) {
        jalrorio.ComboDefinition legs = combo.getDefinition();
        Contract2 contract = client.getContractRegistry().create(definition, legs);
        if (legs.hasLegs()) {
            contract.setDescription(legs.getDisplayName());
        }
        return contract;
    }
}
