package feature.bot.ui.template;

import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * The quote header of a contract in a bot reply. Values set as overrides, by field id (e.g. 7
 * last, 8 change, 16 change percent), are shown instead of the fetched ones.
 */
public class ContractTemplate {
    private final Contract2 contract;
    private final Map<Integer, String> overrides = new HashMap<>();

    public ContractTemplate(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The overriding texts by field id; a copy. */
    public Map<Integer, String> getOverrides() {
        return new HashMap<>(overrides);
    }

    /** Shows the text for the field instead of the fetched value; null removes the override. */
    public void setOverride(int field, String text) {
        if (text == null) {
            overrides.remove(field);
        } else {
            overrides.put(field, text);
        }
    }
}
