package feature.contractinfobar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;

/**
 * The info bar model of one contract: up to four entries (market data access, shortability, the
 * contract that supplies the data of a continuous future, and the listing) that the info bar
 * panels show as icons. It listens to the contract's instrument state and tells its panels to
 * rebuild when an entry changes.
 */
public class Owner {
    private static final Logger LOG = LogManager.getLogger(Owner.class);
    /** Priority of the shortable-shares record listener; lower priorities are told first. */
    private static final int RECORD_PRIORITY = 6;

    private final Contract2 contract;
    private final AccessLevelListener accessListener;
    private final ShortableSharesListener shortableListener;
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    private volatile boolean accessChanged;
    private volatile boolean shortableChanged;
    private volatile Contract2 indicativeContract;
    private volatile String indicativeSymbol;
    private volatile boolean destroyed;

    private volatile InfoBarData firstInfo;
    private volatile InfoBarData secondInfo;
    private volatile InfoBarData thirdInfo;
    private volatile InfoBarData fourthInfo;

    public Owner(Contract2 contract) {
        this.contract = contract;
        this.accessListener = new AccessLevelListener(this);
        this.shortableListener = new ShortableSharesListener(this, new InfoBarListener(this));
        contract.getInstrumentState().addListener(accessListener);
        if (contract.isShortable()) {
            contract.addRecordListener(shortableListener, RECORD_PRIORITY);
        }
        if (contract.isContinuousFutures()) {
            ClientContext.instance().hmdsClient().indicativeContracts()
                    .requestIndicativeContract(contract.getPair(), new IndicativeContractCallback(this, contract.getSymbol()));
        }
        rebuild();
    }

    static Logger logger() {
        return LOG;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Market data access of the contract. */
    public InfoBarData getFirstInfo() {
        return firstInfo;
    }

    /** Whether the contract can be sold short; null for contracts that cannot be. */
    public InfoBarData getSecondInfo() {
        return secondInfo;
    }

    /** The contract whose data stands in for a continuous future; null for other contracts. */
    public InfoBarData getThirdInfo() {
        return thirdInfo;
    }

    /** The exchange and currency the contract trades in. */
    public InfoBarData getFourthInfo() {
        return fourthInfo;
    }

    /** Registers a callback run on the event thread whenever the entries change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Stops listening to the contract; the bar shows its last entries until dropped. */
    public void destroy() {
        destroyed = true;
        contract.getInstrumentState().removeListener(accessListener);
        contract.removeRecordListener(shortableListener);
        changeListeners.clear();
    }

    static void setAccessChanged(Owner owner, boolean changed) {
        owner.accessChanged = changed;
    }

    static void setShortableChanged(Owner owner, boolean changed) {
        owner.shortableChanged = changed;
    }

    /** Keeps the contract that supplies the data of the continuous future, then refreshes. */
    static void onIndicativeContract(Owner owner, String symbol, Contract2 indicative) {
        owner.indicativeSymbol = symbol;
        owner.indicativeContract = indicative;
        refresh(owner);
    }

    /** Rebuilds the entries and tells the panels on the event thread. */
    static void refresh(Owner owner) {
        if (owner.destroyed) {
            return;
        }
        owner.rebuild();
        owner.accessChanged = false;
        owner.shortableChanged = false;
        if (SwingUtilities.isEventDispatchThread()) {
            owner.fireChanged();
        } else {
            SwingUtilities.invokeLater(owner::fireChanged);
        }
    }

    private void fireChanged() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    private void rebuild() {
        boolean live = contract.getInstrumentState().hasQuote();
        firstInfo = new InfoBarData(live ? Icons.INFO.getIcon() : Icons.WARNING.getIcon(),
                "Market Data", live ? "Real-time quotes" : "No market data subscription");

        if (contract.isShortable()) {
            secondInfo = new InfoBarData(Icons.INFO.getIcon(), "Shortable",
                    shortableChanged ? "Availability updated" : "See borrow availability");
        } else {
            secondInfo = null;
        }

        Contract2 indicative = indicativeContract;
        if (indicative != null) {
            String from = StringUtils.isEmpty(indicativeSymbol) ? contract.getSymbol() : indicativeSymbol;
            thirdInfo = new InfoBarData(Icons.INFO.getIcon(), "Data of " + from,
                    "Shown from " + indicative.getLocalSymbol());
        } else {
            thirdInfo = null;
        }

        fourthInfo = new InfoBarData(Icons.INFO.getIcon(), contract.getExchange(), contract.getCurrency());
    }
}
