package feature.optionseries;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.optionchain.ui.ChainView;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Highlights the legs of a combo in an option series view: asks the server for the combo's
 * contract and tells its listeners when the contract arrives or the request fails.
 */
class OptionChainViewSupport implements ChainView {
    private static final Logger LOG = LogManager.getLogger(OptionChainViewSupport.class);

    /** The combo whose legs are highlighted; EMPTY while none is known. */
    private volatile Contract2 comboContract = Contract2.EMPTY;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** The quantity of the strategy being built, and what the shortcut adds, with their texts. */
    private volatile int quantity;
    private volatile int shortcutQuantity;
    private volatile String quantityText = "0";
    private volatile String shortcutQuantityText = "0";

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setShortcutQuantity(int quantity) {
        this.shortcutQuantity = quantity;
    }

    /** A null text shows as the quantity itself. */
    @Override
    public void setQuantityText(String text) {
        this.quantityText = text != null ? text : String.valueOf(quantity);
    }

    /** A null text shows as the shortcut quantity itself. */
    @Override
    public void setShortcutQuantityText(String text) {
        this.shortcutQuantityText = text != null ? text : String.valueOf(shortcutQuantity);
    }

    public int getQuantity() {
        return quantity;
    }

    public int getShortcutQuantity() {
        return shortcutQuantity;
    }

    public String getQuantityText() {
        return quantityText;
    }

    public String getShortcutQuantityText() {
        return shortcutQuantityText;
    }

    /** Requests the combo's contract; the highlight follows once it arrives. */
    void requestCombo(int conid, String exchange) {
        ClientContext.getInstance().getSecDefService().requestSecDef(conid, exchange, new ComboEcListener(this));
    }

    Contract2 getComboContract() {
        return comboContract;
    }

    /** True when the contract is a leg of the highlighted combo. */
    boolean isHighlighted(Contract2 contract) {
        Contract2 combo = comboContract;
        if (contract == null || Contract2.isEmpty(combo)) {
            return false;
        }
        for (Contract2 leg : combo.legs()) {
            if (leg != null && leg.getConid() == contract.getConid()) {
                return true;
            }
        }
        return false;
    }

    /** The listener runs whenever the highlighted combo changes. */
    void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    static void setComboContract(OptionChainViewSupport highlighter, Contract2 contract) {
        highlighter.comboContract = contract;
        for (Runnable listener : highlighter.listeners) {
            listener.run();
        }
    }

    static Logger getLogger() {
        return LOG;
    }
}
