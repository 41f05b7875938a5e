package feature.algotrader;

import belvalio.AbstractContent;

import jclient.Contract;
import jclient.ContractSource;

import trader.common.tag.Tags;
import trader.tab.Tab;

/**
 * The tab an algo trader runs in. Its model ties the tab to the source that opened it; the
 * contract is taken from that source when the algo starts. A tab whose contract is still empty
 * has not started and can be reused.
 */
public class AlgoTraderTab extends Tab implements ContractSource {

    private static final long serialVersionUID = 1L;

    /** The source an algo trader tab belongs to and the contract it trades. */
    public static class Model {
        private final ContractSource source;
        private volatile Contract contract;

        Model(ContractSource source) {
            this.source = source;
        }

        /** The source that opened the tab; tabs are matched to it by identity. */
        public ContractSource source() {
            return source;
        }

        /** The contract traded; null until the algo started. */
        public Contract contract() {
            return contract;
        }

        /** Takes the contract the source offers now. */
        void update() {
            contract = source == null ? null : source.contract();
        }
    }

    private final Model model;
    private boolean started;

    public AlgoTraderTab(AbstractContent content, ContractSource source) {
        super(content);
        this.model = new Model(source);
        setTitle(Tags.ALGO.getText());
    }

    public Model model() {
        return model;
    }

    @Override
    public Contract contract() {
        return model.contract();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts the algo on the contract the source offers now: the tab takes that contract in its
     * title, comes to the front and tells its listeners. Later calls only take the source's
     * contract again.
     */
    public void start() {
        model.update();
        Contract contract = model.contract();
        if (!Contract.isEmpty(contract)) {
            setTitle(Tags.ALGO.getText() + " - " + contract.getDisplayName());
        }
        if (!started) {
            started = true;
            activate();
        }
        onTabableReady();
    }
}
