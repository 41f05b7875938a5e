package trader.quotedetails;

import jclient.ClientComponent;
import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;

import jsecdef.ContractCallback;
import jsecdef.ContractSearchTarget;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditorAdapter;

import trader.common.data.ContentListener;

///
/// Opens the contract search and shows the details of the chosen contract.
///
public class ContractSelector {
    public ContractSelector(QuoteDetailsOwner facade) {
        this.facade = facade;
    }

    private final QuoteDetailsOwner facade;
    
    /**
     * Both callbacks are created once per selector and bound to it.
     */
    private final ContractCallback contractHandler = new ContractCallbackHandler(this);
    private final ContentListener dataListener = new DetailsDataListener(this);

    /** The contract the window shows. */
    public Contract2 getContract() {
        return facade.getState().getContract();
    }

    /** Latest performance figures of the shown contract, by name. */
    private final java.util.Map<String, Double> performance = new java.util.concurrent.ConcurrentHashMap<>();

    /** The contract the kept figures belong to. */
    private volatile Contract2 performanceContract;

    /** Keeps a performance figure when it is for the shown contract and repaints the content. */
    public void updatePerformance(Contract2 source, String metric, double value) {
        if (source == null || !source.equals(getContract())) {
            return;
        }
        synchronized (performance) {
            if (!source.equals(performanceContract)) {
                performance.clear();
                performanceContract = source;
            }
            performance.put(metric, value);
        }
        facade.getContent().repaint();
    }

    /** The last figure received under the name, or null. */
    public Double getPerformance(String metric) {
        Contract2 owner = performanceContract;
        if (owner == null || !owner.equals(getContract())) {
            return null;
        }
        return performance.get(metric);
    }

    /** The state of the shown quote, with whether it is shown detached. */
    public QuoteDetailsState getSettings() {
        return facade.getState();
    }

    /** Whether the window can show the contract. */
    public boolean accepts(Contract2 contract) {
        return facade.getState().canAccept(contract);
    }

    /** Selects the content's saved contract, once it is loaded. */
    public void selectContract(QuoteDetailsContent content) {
        attachListener(content);
    }

    public void attachListener (QuoteDetailsContent content) {
        content.addListener(dataListener);
    }


    public void openContractSearch(String  displayClOrdIDBy) {
        // The content editor must be a ContractComboEditor, or the cast throws ClassCastException.
        ClientComponent.showContractSearch(displayClOrdIDBy, 
                        null,
                        true,
                        new ContractSearchTarget(facade.getWindow(), contractHandler), 
                        facade.getContent().getContractEditor(), 
                        null, 
                        ContractMenuFlavour.QUOTE_DETAILS, 
                        new ContractEditorAdapter(
                                facade.getContent().getContractEditor()));
    }

    
    private void selectDetails(Contract2[] contracts) {
        // A null or empty result is ignored. Only the first contract is shown and any others are
        // dropped.
        if (contracts == null || contracts.length <= 0) return;
        Contract2 myContract = contracts[0];
        
        facade.getTabGroup().showContract(myContract);
    }

    /**
     * Static entry points for the callback handlers bound to a selector.
     */
    static void selectDetailsFor(ContractSelector qde_name, Contract2[] cs) {
        qde_name.selectDetails(cs);
    }

    static QuoteDetailsOwner getFacade(ContractSelector qde_name) {
        return qde_name.facade;
    }
}
