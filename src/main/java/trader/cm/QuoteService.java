package trader.cm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The MiFID values the server offers for an account's orders: the decision makers the user may
 * pick and all decision makers known, the decision algos, the execution traders and the execution
 * algos.
 */
public class QuoteService {

    private final List<PercentLookup> decisionMakers;
    private final List<PercentLookup> allDecisionMakers;
    private final List<PercentLookup> decisionAlgos;
    private final List<PercentLookup> executionTraders;
    private final List<PercentLookup> executionAlgos;

    public QuoteService(List<PercentLookup> decisionMakers, List<PercentLookup> allDecisionMakers,
                        List<PercentLookup> decisionAlgos, List<PercentLookup> executionTraders,
                        List<PercentLookup> executionAlgos) {
        this.decisionMakers = copyOf(decisionMakers);
        this.allDecisionMakers = copyOf(allDecisionMakers);
        this.decisionAlgos = copyOf(decisionAlgos);
        this.executionTraders = copyOf(executionTraders);
        this.executionAlgos = copyOf(executionAlgos);
    }

    private static List<PercentLookup> copyOf(List<PercentLookup> values) {
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(values));
    }

    public List<PercentLookup> getDecisionMakers() {
        return decisionMakers;
    }

    public List<PercentLookup> getAllDecisionMakers() {
        return allDecisionMakers;
    }

    public List<PercentLookup> getDecisionAlgos() {
        return decisionAlgos;
    }

    public List<PercentLookup> getExecutionTraders() {
        return executionTraders;
    }

    public List<PercentLookup> getExecutionAlgos() {
        return executionAlgos;
    }

    /** The entry of the list with the key; PercentLookup.NONE when there is none. */
    public PercentLookup find(List<PercentLookup> lookups, String key) {
        if (lookups != null && key != null) {
            for (PercentLookup lookup : lookups) {
                if (key.equals(lookup.getKey())) {
                    return lookup;
                }
            }
        }
        return PercentLookup.NONE;
    }
}
