/*
 * Request-for-quote dialog. The user enters an underlying and exchange, then picks a security
 * type; that choice sends a ContractRequest, and the reply reaches handleContracts, which checks
 * the first contract with RfqValidator, fills the ContractTable and locks the search fields. Once
 * a contract is set, the OK button is enabled, and onOk creates a quote-request order on the
 * active blotter, adding a row for the contract when the blotter has none. Static package methods
 * give other classes of this package access to the private handlers and fields.
 */
package veldaren;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.OrderCreator;
import jclient.OrderHandle;
import jclient.PortfolioTableListener;
import jclient.PriceType;
import jclient.ResponseListener;

import jfix.ColumnFilter;
import jfix.FixRequest;

import syvivio.OrderType;

import ji18n.Language;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import jutils.OkCancelDialog;
import jutils.SizeField;
import jutils.StringUtils;

import trader.action.rfq.RfqValidator;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;
import trader.order.OrderKind;
import trader.order.entry.FormGridBuilder;

public class OneStepRfqDialog extends OkCancelDialog {

    /**
     * Placeholder shown first in the type list; a selection equal to it counts as no choice.
     */
    private static String SELECT_LABEL = Language.get("Select");
    /**
     * EMPTY_INDEX is compared with the contract count from setContracts; UNSET_INDEX is legIndex's
     * starting value.
     */
    private static int EMPTY_INDEX = 0;
    private static int FIRST_INDEX = 1;
    private static int SECOND_INDEX = 2;
    private static int THIRD_INDEX = 3;
    private static int UNSET_INDEX = -1;

    /**
     * Entry 0 is the placeholder; the RFQ types follow, and their text is turned back into a
     * ColumnFilter with fromName.
     */
    private static String[] secTypeOptions = {
        SELECT_LABEL,
        ColumnFilter.RFQ_TYPE_FIRST.toString(),
        ColumnFilter.RFQ_TYPE_SECOND.toString(),
        ColumnFilter.RFQ_TYPE_THIRD.toString(),
        ColumnFilter.RFQ_TYPE_FOURTH.toString()
    };

    /**
     * Handed out through getOptionColumns.
     */
    private static String[] optionColumns = {
        "Expiry",
        "Strike",
        "Right",};

    private JTextField underlyingField = JtsTextField
        .createFixField(5, false);

    private JTextField exchangeField = JtsTextField
        .createFixField(8, false);
    private SizeField quantityField = new SizeField(7);
    private JLabel quantityLabel = new TagLabel("Quantity");
    private JComboBox secTypeCombo = new JComboBox(
        secTypeOptions);
    /**
     * Starts empty; onSelectAFuture reads its selection.
     */
    private JComboBox futuresCombo = new JComboBox();
    private ContractTable contractTable = new ContractTable(this);

    private static String getDefaultExchange() {
        return ClientContext.getInstance().getConfiguration().getOrderDefaults().getExchange();
    }

    private ClientContext clientContext;

    /**
     * Contract the order is placed for; null until one is chosen, and cleared whenever a new type
     * search starts.
     */
    private DerivativeCacheEntry selectedContract;

    private OrderHandle pendingOrder;
    /**
     * Holds the contract count of the last usable response; starts at UNSET_INDEX.
     */
    private int legIndex = UNSET_INDEX;
    /**
     * Once true, onSelectSecType ignores further type selections.
     */
    private boolean fieldsLocked = false;

    public OneStepRfqDialog(JFrame p, ClientContext context) {
        super(p);
        this.clientContext = context;

        TagLabel underlyingLabel = new TagLabel("Underlying");
        TagLabel exchLabel = new TagLabel("Exchange");
        TagLabel secTypeLabel = new TagLabel("Security_Type");

        FormGridBuilder mainInputs = new FormGridBuilder();
        mainInputs.add(underlyingLabel);
        mainInputs.add(this.underlyingField);
        mainInputs.add(exchLabel);
        mainInputs.add(this.exchangeField);
        mainInputs.add(secTypeLabel);
        mainInputs.add(this.secTypeCombo);

        FormGridBuilder qtyInputs = new FormGridBuilder();
        qtyInputs.add(this.quantityLabel);
        qtyInputs.add(this.quantityField);

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(mainInputs);
        panel.add(Box.createVerticalStrut(20));
        panel.add(this.contractTable);
        panel.add(Box.createVerticalStrut(20));
        panel.add(qtyInputs);

        this.setHeader(this.clientContext.formatTitle(Language.get("Request_Quote")));
        this.setContent((JComponent) panel);
        this.pack();
        this.positionDialog();

        this.secTypeCombo.addActionListener(new SecTypeSelectListener(this));

        // OK stays disabled until a contract is chosen.
        this.disableInputs();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Width is fixed at 350 pixels; the height still comes from the layout.
        d.width = 350;
        return d;
    }

    /**
     * Field initializers run before the constructor body whatever their position in the file, so
     * this listener exists before any request is sent.
     */
    private final PortfolioTableListener responseListener =
        new RfqResponseListener(this);

    void disableInputs() {
        // Only the label is disabled; the quantity field itself keeps its state.
        this.quantityLabel.setEnabled(false);
        this.getOkButton().setEnabled(false);
    }

    void enableInputs() {
        this.quantityLabel.setEnabled(true);
        this.getOkButton().setEnabled(true);
        // Focus moves to the quantity, the next input the user needs.
        this.quantityField.requestFocus();
    }

    /**
     * Called after a usable response; freezes the search inputs so the table stays matched to
     * them.
     */
    void lockFields() {
        this.underlyingField.setEditable(false);
        this.exchangeField.setEnabled(false);
        this.secTypeCombo.setEnabled(false);
        this.fieldsLocked = true;
    }

    private void onSelectAFuture() {
        int flag = ModernDialog.getFontScale();
        if (flag == 0) {
            // A non-null selection other than the placeholder becomes the selected contract and
            // enables OK; anything else disables it.
            if (this.futuresCombo.getSelectedItem() != null
                && !SELECT_LABEL.equals(this.futuresCombo
                .getSelectedItem().toString())) {
                this.selectedContract = (DerivativeCacheEntry) this.futuresCombo
                    .getSelectedItem();
                this.enableInputs();
                return;
            }
        }
        this.disableInputs();
        if (flag == 0) {
            return;
        }
        this.selectedContract = (DerivativeCacheEntry) this.futuresCombo
            .getSelectedItem();
        this.enableInputs();
    }

    private void onSelectSecType() {
        int flag = ModernDialog.getLayoutFlag();
        Object selected = this;
        if (flag != 0) {
            // Nothing happens with no selection or after lockFields.
            if (this.secTypeCombo.getSelectedItem() == null) {
                return;
            }
            if (this.fieldsLocked) {
                return;
            }
            selected = this.secTypeCombo.getSelectedItem();
        }
        String s = selected.toString();

        String typeName = SELECT_LABEL;
        if (flag != 0) {
            // Picking the placeholder, including the reset after an error, sends no request.
            if (SELECT_LABEL.equals(s)) {
                return;
            }
            typeName = s;
        }

        ColumnFilter fieldCode = ColumnFilter.fromName(typeName);

        String text = this.underlyingField.getText();

        if (flag != 0) {
            // A blank underlying shows an error and resets the type list so the user can pick
            // again.
            if (StringUtils.isBlank(text)) {
                StringUtils.showError(this, Language
                        .get("One_Step_Rfq_Err1"));
                this.secTypeCombo.setSelectedItem(SELECT_LABEL);
                return;
            }
            // The exchange is trimmed and upper-cased; the underlying below is only upper-cased.
            text = this.exchangeField.getText().trim().toUpperCase();
        }

        String exch = text;
        String sym = exch;

        if (flag != 0) {
            // sym still holds the exchange here, so this check is the blank-exchange error.
            if (StringUtils.isBlank(sym)) {
                StringUtils.showError(this, Language
                        .get("One_Step_Rfq_Err2"));
                this.secTypeCombo.setSelectedItem(SELECT_LABEL);
                return;
            }
            sym = this.underlyingField.getText().toUpperCase();
        }

        this.underlyingField.setText(sym);
        this.exchangeField.setText(exch);

        // Example: an exchange typed as " smart " becomes "SMART" and is sent as an empty
        // exchange; any other exchange is sent as cleaned up.
        boolean isSmart = ("SMART".equals(exch));

        // The old contract is cleared and OK disabled so no order can use it while the new reply
        // is pending.
        this.selectedContract = null;
        this.disableInputs();
        ContractRequest req = new ContractRequest(sym,
            isSmart ? "" : exch, fieldCode, 0);
        // The reply comes back through responseListener.
        this.clientContext.sendRequest(req, this, this.responseListener);
    }

    @Override
    public boolean onOk() {
        int qty = this.quantityField.getInt();
        int flag = ModernDialog.getLayoutFlag();

        if (flag == 0) {
            return (qty & 1) != 0;
        }

        // A positive size is required; Integer.MAX_VALUE is rejected too.
        if (qty <= 0 || qty == Integer.MAX_VALUE) {
            StringUtils.showError(this, Language.get("needsize"));
            return false;
        }

        // An order needs a contract chosen from the reply.
        if (this.selectedContract == null) {
            StringUtils.showError(this, Language
                    .get("One_Step_RFQ_Err1"));
            return false;
        }

        // The blotter lookup, optional row insert and order creation all run under one shared
        // lock.
        synchronized (StringUtils.getLock()) {
            BlotterComponent table = this.clientContext
                    .getActiveBlotter();
            Contract2 ticker = this.clientContext.getContractFactory()
                    .create(this.selectedContract);

            ChangeableRow row = (ChangeableRow) table
                    .rowAt(table.findRow(ticker));

            // a new row is only added when the blotter does not have one for the contract
            if (row == null) {
                row = new ChangeableRow(table);

                row.setContract(ticker);

                // JTable returns -1 with no selected row, so the new row then goes to the top.
                int rowIndex = table.getTable()
                        .getSelectedRow();

                if (rowIndex < 0) {
                    rowIndex = 0;
                }

                table.insertRow(rowIndex, row);
            }

            // Quote request: side code '1', RFQ order type, quantity from the field, no price.
            OrderCreator creator = new OrderCreator(OrderKind.QUOTE_REQUEST);
            creator.setSideCode('1');
            creator.setOrderType(OrderType.RFQ);
            creator.setQuantity(qty);
            creator.setPriceType(PriceType.NONE);
            creator.setQuoteRequest(true);

            // The order is tied to the row's key, whether the row was found or just inserted.
            this.clientContext.getOrderManager().createOrder(
                    row.getKey(), creator);
        }
        return true;
    }

    private void handleContracts(SecdefResponse response) {
        int flag = ModernDialog.getLayoutFlag();
        if (this.secTypeCombo.getSelectedItem() == null) {
            return;
        }

        // A null contract list counts as size 0.
        int size = response.getContracts() == null ? 0 : response.getContracts().size();

        if (flag == 0) {
            return;
        }

        // An empty reply shows an error and resets the type list.
        if (response.getContracts() == null
                || size == 0) {
            StringUtils.showError(this, Language.get("Invalid_RFQ_1"));
            this.secTypeCombo.setSelectedItem(SELECT_LABEL);
            return;
        }

        DerivativeCacheEntry first = response.getContracts()
                .get(0);

        Contract2 proto = this.clientContext.getContractFactory()
                .create(first);

        this.clientContext.getRulesRegistry();

        // Only the first contract is checked; if it is rejected, the error is shown and nothing is
        // listed.
        boolean allowed = RfqValidator
                .isAllowed(proto);

        if (!allowed) {
            StringUtils.showError(this, Language.get("Invalid_RFQ_1"));
            this.secTypeCombo.setSelectedItem(SELECT_LABEL);
            return;
        }

        // setContracts returns the count kept in legIndex. Zero enables input right away, -1
        // returns without locking, and any other count locks the search fields.
        int count = this.contractTable.setContracts(response.getContracts());
        this.legIndex = count;

        if (count == EMPTY_INDEX) {
            this.enableInputs();
            return;
        }

        if (this.legIndex == UNSET_INDEX) {
            return;
        }

        this.lockFields();
    }

    /**
     * These static bridges give other classes of this package access to the private handlers and
     * fields.
     */
    static void onContracts(OneStepRfqDialog dialog, SecdefResponse response) {
        dialog.handleContracts(response);
    }

    static void selectSecType(OneStepRfqDialog dialog) {
        dialog.onSelectSecType();
    }

    static JComboBox getFuturesCombo(OneStepRfqDialog dialog) {
        return dialog.futuresCombo;
    }

    static JComboBox getSecTypeCombo(OneStepRfqDialog dialog) {
        return dialog.secTypeCombo;
    }

    /**
     * Returns the entry it stores, so a caller can assign and use it in one expression.
     */
    static DerivativeCacheEntry setSelectedContract(OneStepRfqDialog dialog, DerivativeCacheEntry entry) {
        dialog.selectedContract = entry;
        return entry;
    }

    static int getEmptyIndex() {
        return EMPTY_INDEX;
    }

    static String[] getOptionColumns() {
        return optionColumns;
    }

    static int getSecondIndex() {
        return SECOND_INDEX;
    }

    static int getThirdIndex() {
        return THIRD_INDEX;
    }

    static String getSelectLabel() {
        return SELECT_LABEL;
    }

    static void selectFuture(OneStepRfqDialog dialog) {
        dialog.onSelectAFuture();
    }

    static int getFirstIndex() {
        return FIRST_INDEX;
    }

    static int getUnsetIndex() {
        return UNSET_INDEX;
    }
}
