package feature.subscription;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The contract adapters of one application: each contract is adapted once per application and
 * the adapter is kept; combo contracts share one combo adapter. app is the application of the
 * book windows.
 */
public class ApplicationAdapters {

    /** The application the book windows belong to. */
    public static final ApplicationAdapters app = new ApplicationAdapters("book");

    /** Hands out the aggregation of the running application. */
    public static class Aggregator {
        private volatile ApplicationAdapters current = app;

        public ApplicationAdapters aggregate() {
            return current;
        }

        public void setCurrent(ApplicationAdapters aggregation) {
            if (aggregation != null) {
                current = aggregation;
            }
        }
    }

    /** The adapter of one contract for one application. */
    public static final class Adapter {
        private final Contract2 contract;
        private final ApplicationAdapters owner;

        Adapter(Contract2 contract, ApplicationAdapters owner) {
            this.contract = contract;
            this.owner = owner;
        }

        /** The contract adapted; null for the combo adapter. */
        public Contract2 getContract() {
            return contract;
        }

        public ApplicationAdapters getOwner() {
            return owner;
        }

        @Override
        public String toString() {
            return owner.name + ":" + (contract == null ? "combo" : String.valueOf(contract));
        }
    }

    private final String name;
    private final Map<Object, Adapter> adapters = new ConcurrentHashMap<>();
    private final Adapter comboAdapter;

    public ApplicationAdapters(String name) {
        this.name = name;
        this.comboAdapter = new Adapter(null, this);
    }

    public String getName() {
        return name;
    }

    /** The adapter all combo contracts share. */
    public Object comboAdapter() {
        return comboAdapter;
    }

    /** The contract's adapter for the application, made on first request and kept. */
    public Object adapt(Contract2 contract, ApplicationAdapters application) {
        ApplicationAdapters owner = application == null ? this : application;
        if (contract == null) {
            return owner.comboAdapter;
        }
        return owner.adapters.computeIfAbsent(contract.getConid(), k -> new Adapter(contract, owner));
    }

    @Override
    public String toString() {
        return name;
    }
}
