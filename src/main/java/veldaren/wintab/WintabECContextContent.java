package veldaren.wintab;

import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jsecdef.ContractsCallback;

import belvalio.AbstractContent;

import jutils.StringUtils;

import trader.common.AsyncLoader;
import trader.common.data.DataCallback;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.Tab;

/**
 * Saves the contract settings of a tab.
 *
 */
public abstract class WintabECContextContent extends AbstractContent {

    protected ArQuoteElements getContract() {
        return m_contract;
    }

    public void setContract(ArQuoteElements contract) {
        this.m_contract = contract;
    }

    /** Whether the content can be copied into a new window: it holds a contract to copy. */
    public boolean isCopyable() {
        return !ArQuoteElements.isNullOrEmpty(m_contract);
    }

    /** The session the content's window works in. */
    protected jclient.ClientContext getClientContext() {
        return jclient.ClientContext.getInstance();
    }

    /** The session's open windows, where the content looks for windows of its kind. */
    protected jclient.WindowManager getWindowManager() {
        return getClientContext().getWindowManager();
    }

    /** Shows the content in the container restored at the index: the container takes its saved bounds and name. */
    public void attachWindow(int index, trader.tab.ActivatableContainer container) {
        container.applySettings(this);
    }

    private transient boolean m_restored;

    /** Readies the content once it is made or loaded: a missing contract list becomes an empty one. */
    public void initialize() {
        if (m_contract == null) {
            m_contract = new ArQuoteElements();
        }
    }

    private boolean m_showDataOnAxis;
    private boolean m_hideDataTable;

    /** Whether a chart of the content shows its values on the axis. */
    public boolean isShowDataOnAxis() {
        return m_showDataOnAxis;
    }

    public void setShowDataOnAxis(boolean show) {
        m_showDataOnAxis = show;
    }

    /** Whether the data table under a chart of the content is hidden. */
    public boolean isHideDataTable() {
        return m_hideDataTable;
    }

    public void setHideDataTable(boolean hide) {
        m_hideDataTable = hide;
    }

    /** Whether the content came from a saved layout, so it keeps the contract it was saved with. */
    public boolean isRestored() {
        return m_restored;
    }

    public void setRestored(boolean restored) {
        m_restored = restored;
    }

    /** Whether the content's window can join a contract link group; contract contents can. */
    public boolean supportsLinking() {
        return true;
    }

    /** Last date (yyyyMMdd) of the period the content covers; null when it covers no period. */
    private transient String m_endDate;

    public String getEndDate() {
        return m_endDate;
    }

    public void setEndDate(String endDate) {
        m_endDate = endDate;
    }

    /** Called when the content's window is closed: the base content stops its updates. */
    public void onClose() {
        stop();
    }

    /** The session the content's window belongs to, whose registries open the content's feature. */
    protected jclient.ClientContext getWindow() {
        return getClientContext();
    }

    /** The session the content belongs to, whose tab manager keeps its window. */
    protected jclient.ClientContext getRoot() {
        return getClientContext();
    }

    /** Whether only one window may show a content of the kind; by default several may. */
    public boolean isSingleton() {
        return false;
    }

    /** The content linked copies are based on: the parent of a copy, else the content itself. */
    public AbstractContent getContentBase() {
        return getParent() != null ? getParent() : this;
    }

    /**
     * Leaves the contract unset, so the content starts empty.
     */
    public WintabECContextContent() {};
    
    /**
     * With true, the content is seeded with one local default contract. Local elements are skipped
     * by toConidPairs, so this element yields no conid pair to load.
     */
    public WintabECContextContent(boolean localContract) {
        if (localContract) {
            QuoteElement e = QuoteElement.create(Contract2.DEFAULT, localContract);
            m_contract = new ArQuoteElements();
            m_contract.add(e);
        }
    } 

    @Override
    public void readFrom(Tab tab) {

        if (tab instanceof WintabTab) {

            // Only ContractModel models provide a contract; any other model is treated as having
            // none.
            WintabModel model = ((WintabTab) tab).getFacade().getModel();

            Contract2 contract = (model instanceof ContractModel) ? ((ContractModel) model).getContract() : null;

            boolean isUnknown = Contract2.isUnknown(contract);

            // An unknown contract leaves the stored contract untouched rather than clearing it.
            if (!isUnknown) {
                m_contract = new ArQuoteElements();
                m_contract.add(QuoteElement.create(contract));
            }
            return;
        }

        // Any tab that is not a WintabTab is reported and leaves the content unchanged.
        StringUtils.reportError("Unexpected tabable class;" + tab);
    }

    @Override
    public void clear() {
        m_contract = null;
    }

    @Override
    public boolean isEmpty() {
        return ArQuoteElements.isNullOrEmpty(m_contract);
    }

    /**
     * Invalid and local elements are dropped, so the result may be empty even when elements are
     * stored.
     */
    private ArConidExchangePair toConidPairs() {
        ArConidExchangePair conidExchPairs = new ArConidExchangePair();
        for (QuoteElement element : m_contract) {
            if (!QuoteElement.isValid(element)) {
                continue;
            }
            if (!element.isLocal()) {
                ConidExchangePair conidPair = toConidExchangePair(element);
                conidExchPairs.add(conidPair);
            }
        }
        return conidExchPairs;
    }

    /**
     * Loads the saved contracts.
     * 
     * @param callback receives the loaded contracts or a failure message.
     */
    public void loadContracts(final DataCallback callback) {
        
        // With nothing saved, the call fails at once instead of starting a load.
        if (ArQuoteElements.isNullOrEmpty(m_contract)) {
            callback.onFailure("No contract saved:" + this);
            return;
        }
        // The callback receives contracts one at a time; loadSecdefContracts delivers them as a
        // single array instead.
        AsyncLoader.load(toConidPairs(), true,
            
                new ContractLoadCallback(this, callback)
        );

    }

    /**
     * Loads the saved contracts.
     * 
     * @param callback receives the loaded contracts or a failure message.
     */
    public void loadSecdefContracts(final ContractsCallback callback) {
        
        if (ArQuoteElements.isNullOrEmpty(m_contract)) {
            callback.onFailure("No contract saved:" + this);
            return;
        }
        
        AsyncLoader.load(toConidPairs(), true,
                
                new SecdefContractCallback(this, callback)
        );

    }

    /**
     * Conid pair converter.
     * 
     * @param element which is converted to a pair.
     * @return Conid pair object.
     */
    protected ConidExchangePair toConidExchangePair(QuoteElement element) {
        return element.getConidExchangePair();
    }

    @Override
    public String toString() {

        return getClass().getSimpleName() + "m_contract [" + m_contract + "] " + super.toString();

    }

    private ArQuoteElements m_contract;

}
