package trader.order.confirm.muni;

import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jsecdef.ColumnDefinition;
import jsecdef.SecdefResponse;

import jcolumn.bond.muni.ComparableBondsColumn;

import jutils.StringUtils;

import trader.order.confirm.ConfirmContainer;
import trader.order.confirm.OrderPanelModel;

/**
 * The comparable bonds step of a muni order confirmation. Its state flags are read by the step's
 * quote selection and table helpers; they stay null on the normal path.
 *
 * The step lists the order's bond and the bonds compared with it (a ComparableBondsModel), keeps
 * the quotes found for them (a QuoteList) and the compliance code the confirmation sends with
 * the order. A passive step only feeds the confirmation's detail table and is not shown; the
 * compliance step (ComparableBondsPanel2) builds its own components in initComponents.
 */
public class ComparableBondsPanel extends JPanel {

    private static StringUtils[] stateFlags;

    public static void setStateFlags(StringUtils[] stateFlags) {
        ComparableBondsPanel.stateFlags = stateFlags;
    }

    public static StringUtils[] getStateFlags() {
        return stateFlags;
    }

    /** The state flags under the name the compliance step reads them with. */
    public static StringUtils[] getUpgradeFlags() {
        return stateFlags;
    }

    /** The confirmation dialog the step is shown in; null until it is placed in one. */
    private ConfirmContainer orderContext;
    private OrderPanelModel panelModel;
    private boolean passive;
    private BondOrderState order;
    private QuoteList quoteList;
    private String complianceCode = "";
    private boolean released;

    public ComparableBondsPanel() {
    }

    /**
     * The step of the confirmation dialog for the dialog's order. The order and the quote list are
     * set before initComponents runs, so subclasses can build their components on them.
     */
    public ComparableBondsPanel(ConfirmContainer context, OrderPanelModel panelModel, boolean passive) {
        this.orderContext = context;
        this.panelModel = panelModel;
        this.passive = passive;
        Order confirmed = context == null ? null : context.getOrder();
        this.order = confirmed == null ? null : new BondOrderState(confirmed);
        this.quoteList = new QuoteList(this);
        initComponents();
    }

    public ConfirmContainer getOrderContext() {
        return orderContext;
    }

    public void setOrderContext(ConfirmContainer orderContext) {
        this.orderContext = orderContext;
    }

    /** The order panel model of the confirmation the step belongs to. */
    public OrderPanelModel getPanelModel() {
        return panelModel;
    }

    /** Whether the step only feeds the detail table, without being shown. */
    public boolean isPassive() {
        return passive;
    }

    /** Builds the step's components; the plain step has none of its own. */
    protected void initComponents() {
        setOpaque(false);
    }

    /** The confirmed order as the muni quote selection sees it; null outside a confirmation. */
    public BondOrderState getOrder() {
        return order;
    }

    /** The bond of the confirmed order. */
    public Contract2 getContract() {
        return order == null ? null : order.getBond();
    }

    public QuoteList getQuoteList() {
        return quoteList;
    }

    protected ClientContext getAppContext() {
        return ClientContext.instance();
    }

    /** Whether several bonds may be picked at once; one at a time unless a step says otherwise. */
    public boolean allowsMultiSelection() {
        return false;
    }

    /** Whether the bond may be picked: any bond other than the order's own. */
    public boolean isRowEligible(Contract2 row) {
        return !Contract2.isNull(row) && row.isBond() && row != getContract();
    }

    /** The columns of the comparable bonds tables: every comparable bonds column. */
    private static final ColumnDefinition COLUMNS = new ColumnDefinition("Comparable Bonds", ComparableBondsColumn.allColumns);

    /** The columns the step's table can show. */
    public ColumnDefinition getColumnDefinition() {
        return COLUMNS;
    }

    /** Told when another bond was picked: the confirmation shows it as selected. */
    protected void onContractChanged(Contract2 newContract) {
        if (orderContext != null && newContract != null) {
            orderContext.setSelectedContract(newContract);
        }
        repaint();
    }

    /**
     * Selects a bond of the step's table as the contract the confirmation shows, and repaints the
     * step so its rows show the new selection. Steps that must check the bond first (open RFQs,
     * compliance) override this.
     */
    public void selectBond(Contract2 bond) {
        if (bond == null) {
            return;
        }
        onContractChanged(bond);
    }

    /** The prompt the user confirms before the order is sent; the plain step asks for none. */
    public BondComplianceUtilities.ComplianceConfirmationPrompt getConfirmationPrompt() {
        return BondComplianceUtilities.ComplianceConfirmationPrompt.NONE;
    }

    /** Told when the step was reset: the compliance code is dropped. */
    protected void onReset() {
        complianceCode = "";
    }

    /** Takes the definitions of the comparable bonds: their contracts go into the quote list. */
    protected void applySelection(SecdefResponse record) {
        if (record == null || record.getEntries() == null) {
            return;
        }
        quoteList.addQuotes(record.getEntries());
    }

    /** Writes the compliance code into the order's attributes; an empty code writes nothing. */
    public void writeAttributes(String dgi) {
        if (order == null || StringUtils.isEmpty(complianceCode)) {
            return;
        }
        order.getAttributes().setComplianceString(StringUtils.isNotEmpty(dgi) ? complianceCode + ";C:" + dgi : complianceCode);
    }

    /** Forgets the bond picked in the confirmation. */
    public void clearState() {
        if (orderContext != null) {
            orderContext.setSelectedContract(null);
        }
    }

    /** Starts over: the state is cleared and the step is told of the reset. */
    public void resetSelection() {
        clearState();
        onReset();
    }

    /** The compliance text sent with the order: the code set for it. */
    public String getComplianceString() {
        return complianceCode;
    }

    public void setComplianceCode(String code) {
        this.complianceCode = code == null ? "" : code;
    }

    /** Whether bonds can be picked: once quotes were found for the order's bond. */
    public boolean isSelectionEnabled() {
        return quoteList.size() > 0;
    }

    /** Whether the confirmation may go on with the current selection. */
    public boolean isSelectionAllowed() {
        return passive || isSelectionEnabled();
    }

    /** Loads the step once the dialog's components exist: the selection starts anew. */
    public void load() {
        if (!released) {
            resetSelection();
        }
    }

    /** Lets go of the quotes when the dialog closes; a released step is not loaded again. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        quoteList.clear();
    }

    public boolean isReleased() {
        return released;
    }
}
