package feature.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/** Extra tooltip texts for contracts, keyed by contract key. */
public final class ContractTooltips {
    private static final Map<String, String> TOOLTIPS = new ConcurrentHashMap<>();

    private ContractTooltips() {
    }

    /** Sets the tooltip of the contract with the key; an empty text removes it. */
    public static void setTooltip(String contractKey, String text) {
        if (text == null || text.isEmpty()) {
            TOOLTIPS.remove(contractKey);
        } else {
            TOOLTIPS.put(contractKey, text);
        }
    }

    public static boolean hasTooltip(Contract2 contract) {
        return contract != null && TOOLTIPS.containsKey(contract.getKey());
    }

    /** The tooltip for the contract key: its own text, or the key itself when it has none. */
    public static String tooltipFor(String contractKey) {
        String text = TOOLTIPS.get(contractKey);
        return text != null ? text : contractKey;
    }
}
