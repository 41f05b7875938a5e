package feature.optionseries;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.optionchain.ui.ChainViewConfig;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Highlights the legs of a combo in an option series view: asks the server for the combo's
 * contract and tells its listeners when the contract arrives or the request fails.
 */
class OptionChainViewSupport implements ChainViewConfig {
    private static final Logger LOG = LogManager.getLogger(OptionChainViewSupport.class);

    /** The combo whose legs are highlighted; EMPTY while none is known. */
    private volatile Contract2 comboContract = Contract2.EMPTY;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** The table drawn over; null until set. */
    private volatile javax.swing.JTable table;
    /** Whether the three-contract view is on. */
    private volatile boolean threeContractView;
    /** The legs highlighted in the table, with the side each is selected on. */
    private final java.util.Map<Integer, LegHighlight> highlighted = new java.util.concurrent.ConcurrentHashMap<>();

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

    @Override
    public void setTable(javax.swing.JTable table) {
        this.table = table;
    }

    /** While a combo is highlighted its legs are drawn, so the selection border is not. */
    @Override
    public boolean suppressSelectedBorder() {
        return !Contract2.isEmpty(comboContract) || !highlighted.isEmpty();
    }

    @Override
    public boolean use3Ecs() {
        return threeContractView;
    }

    /** Turns the three-contract view on or off and draws the rows again. */
    void setUse3Ecs(boolean on) {
        threeContractView = on;
        renderRows();
    }

    /** Cells of highlighted legs are drawn in the side's highlight colour. */
    @Override
    public void prepareRenderer(javax.swing.JTable table, javax.swing.table.TableCellRenderer renderer,
            java.awt.Component component, int row, int column) {
        if (!(table.getModel() instanceof jtable.row.BaseRowTable) || row < 0) {
            return;
        }
        jclient.OrderRow orderRow = ((jtable.row.BaseRowTable) table.getModel()).getRow(row);
        Contract2 contract = orderRow == null ? null : orderRow.getContract();
        if (contract == null) {
            return;
        }
        LegHighlight leg = highlighted.get(contract.getConid());
        if (leg != null && leg.getSelection() != null) {
            component.setBackground(leg.getSelection() == jfix.FixCharUtil.SELL
                    ? jutils.ColorPalette.SELL_HIGHLIGHT : jutils.ColorPalette.BUY_HIGHLIGHT);
        } else if (isHighlighted(contract)) {
            component.setBackground(jutils.ColorPalette.HIGHLIGHT);
        }
    }

    /** Highlights the row of the contract as a leg selected on the side. */
    void highlight(Contract2 contract, jfix.FixCharUtil side) {
        if (contract != null) {
            highlighted.put(contract.getConid(), new LegHighlight(contract, side));
            renderRows();
        }
    }

    /** The legs highlighted in the table. */
    List<LegHighlight> getHighlightedRows() {
        return new java.util.ArrayList<>(highlighted.values());
    }

    /** The first contract of the strategy shown: the first leg of the combo; EMPTY without one. */
    Contract2 getFirstContract() {
        Contract2 combo = comboContract;
        if (!Contract2.isEmpty(combo)) {
            return combo.isCombo() && !combo.legs().isEmpty() ? combo.legs().get(0) : combo;
        }
        for (LegHighlight leg : highlighted.values()) {
            return leg.getContract();
        }
        return Contract2.EMPTY;
    }

    /** Draws the table's rows again, e.g. after the highlighted legs changed. */
    void renderRows() {
        javax.swing.JTable shown = table;
        if (shown != null) {
            shown.repaint();
        }
    }

    /** A leg highlighted in the table and the side it is selected on; clearing removes it. */
    final class LegHighlight {
        private final Contract2 contract;
        private volatile jfix.FixCharUtil selection;

        LegHighlight(Contract2 contract, jfix.FixCharUtil selection) {
            this.contract = contract;
            this.selection = selection;
        }

        Contract2 getContract() {
            return contract;
        }

        /** The side the leg is selected on; null once cleared. */
        jfix.FixCharUtil getSelection() {
            return selection;
        }

        /** Takes the leg's highlight away. */
        void clearSelection() {
            selection = null;
            highlighted.remove(contract.getConid(), this);
            renderRows();
        }
    }
}
