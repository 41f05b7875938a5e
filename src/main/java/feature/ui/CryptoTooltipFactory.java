package feature.ui;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.Contract2;

/** Makes the tooltip shown over crypto currency rows: the coin's name and the currency it trades in. */
public final class CryptoTooltipFactory {

    private CryptoTooltipFactory() {
    }

    /** A tooltip for the crypto contract with the id, anchored at the component. */
    public static ESGDisplayConfig create(JComponent anchor, String contractId) {
        ESGDisplayConfig tooltip = ESGDisplayConfig.create(anchor);
        tooltip.setTipText(textFor(contractId));
        return tooltip;
    }

    private static String textFor(String contractId) {
        Contract2 contract = null;
        try {
            ClientContext client = ClientContext.getInstance();
            contract = client == null ? null : client.contracts().get(Integer.parseInt(contractId));
        } catch (NumberFormatException e) {
            // an id that is not a number has no contract
        }
        if (contract == null) {
            return "Crypto currency";
        }
        String name = contract.getDescription() == null || contract.getDescription().isEmpty()
                ? contract.getSymbol() : contract.getDescription();
        return name + " (crypto currency, traded in " + contract.getCurrency() + ")";
    }
}
