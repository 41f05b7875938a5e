package feature.bot.ui.template;

import java.util.Collections;
import java.util.Map;

import jclient.Contract2;

/**
 * The contract header of a bot template: the contract and, when given, the quote texts to show
 * with it, keyed by quote column id.
 */
public class ContractHeader {
    private final Contract2 contract;
    private final Map<Integer, String> tags;

    public ContractHeader(Contract2 contract) {
        this(contract, Collections.emptyMap());
    }

    public ContractHeader(Contract2 contract, Map<Integer, String> tags) {
        this.contract = contract;
        this.tags = tags;
    }

    public Contract2 getContract() {
        return contract;
    }

    public Map<Integer, String> getTags() {
        return Collections.unmodifiableMap(tags);
    }
}
