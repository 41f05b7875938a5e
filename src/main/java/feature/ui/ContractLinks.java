package feature.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * Link texts attached to contracts: a contract with a link shows it in its description cell and
 * opens it when the text is clicked. Keyed by contract id.
 */
public final class ContractLinks {
    private static final Map<Integer, String> LINKS = new ConcurrentHashMap<>();

    private ContractLinks() {
    }

    /** Attaches the link text to the contract; an empty text removes the link. */
    public static void setLink(int contractId, String text) {
        if (text == null || text.isEmpty()) {
            LINKS.remove(contractId);
        } else {
            LINKS.put(contractId, text);
        }
    }

    public static boolean hasLink(jclient.Contract contract) {
        return contract != null && LINKS.containsKey(contract.getId());
    }

    /** The link text of the contract, or an empty string without a link. */
    public static String linkText(int contractId) {
        String text = LINKS.get(contractId);
        return text != null ? text : "";
    }
}
