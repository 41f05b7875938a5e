package feature.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The contract tooltips of the order description cells, by contract id. A contract without its
 * own text here falls back to the tooltip kept for its key in ContractTooltips.
 */
public final class ContractTooltipHelper {
    private static final Map<Integer, String> TOOLTIPS = new ConcurrentHashMap<>();

    private ContractTooltipHelper() {
    }

    /** Sets the tooltip of the contract with the id; an empty text removes it. */
    public static void setTooltip(int contractId, String text) {
        if (text == null || text.isEmpty()) {
            TOOLTIPS.remove(contractId);
        } else {
            TOOLTIPS.put(contractId, text);
        }
    }

    /** Whether the contract has a tooltip, by its id or by its key. */
    public static boolean hasTooltip(Contract2 contract) {
        return contract != null && (TOOLTIPS.containsKey(contract.getId()) || ContractTooltips.hasTooltip(contract));
    }

    /** The tooltip of the contract with the id: its own text, else the one kept for the id as key. */
    public static String tooltipFor(int contractId) {
        String text = TOOLTIPS.get(contractId);
        return text != null ? text : ContractTooltips.tooltipFor(String.valueOf(contractId));
    }
}
