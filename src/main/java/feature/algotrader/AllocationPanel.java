package feature.algotrader;

import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import feature.algotrader.validation.FormValidator;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The account row of the algo panel: the account the algo's orders go to, chosen from the
 * login's accounts.
 */
class AllocationPanel extends javax.swing.JPanel {

    private final AlgoContext context;
    private final DefaultComboBoxModel<String> accounts = new DefaultComboBoxModel<>();
    private final JComboBox<String> accountCombo = new JComboBox<>(accounts);
    private Contract2 contract;

    AllocationPanel(AlgoContext context) {
        super(new FlowLayout(FlowLayout.LEFT, 3, 0));
        this.context = context;
    }

    /** Builds the row and fills the accounts of the login. */
    void init() {
        add(new JLabel(Language.get("Account")));
        add(accountCombo);
        fillAccounts();
        // One account leaves nothing to choose.
        setVisible(accounts.getSize() > 1);
    }

    private void fillAccounts() {
        Object selected = accounts.getSelectedItem();
        accounts.removeAllElements();
        for (jalrotor.def.AccountSpec spec : ClientContext.get().getAccountManager().getAccounts()) {
            String account = spec.getAccountCode();
            if (contract == null || ContractRules.isAllowed(contract, account)) {
                accounts.addElement(account);
            }
        }
        if (selected != null && accounts.getIndexOf(selected) >= 0) {
            accounts.setSelectedItem(selected);
        }
    }

    /** The chosen account; null while none. */
    String getAccount() {
        Object selected = accounts.getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /** Selects the order's account. */
    void refresh(Order order) {
        if (order == null) {
            return;
        }
        String account = order.getAccount();
        if (!StringUtils.isEmpty(account)) {
            if (accounts.getIndexOf(account) < 0) {
                accounts.addElement(account);
            }
            accounts.setSelectedItem(account);
        }
        accountCombo.setEnabled(!Order.isLocked(order) && !order.isSubmitted());
    }

    void load(AccDistFields fields, Order order) {
        refresh(order);
    }

    /** Writes the chosen account into the order. */
    void save(AccDistFields fields, Order order) {
        String account = getAccount();
        if (order != null && !StringUtils.isEmpty(account) && !Order.isLocked(order)) {
            order.setAccount(account);
        }
    }

    /** Only accounts that can trade the contract are offered. */
    void setContract(Contract2 contract) {
        this.contract = Contract2.isEmpty(contract) ? null : contract;
        fillAccounts();
    }

    AlgoContext getContext() {
        return context;
    }

    /** A change of the chosen account runs a pass of the validator. */
    void setValidator(FormValidator validator) {
        if (validator != null) {
            validator.addComponents(accountCombo);
        }
    }

    /** While the row is shown, an account must be chosen; the combo is marked when none is. */
    void validateWith(FormValidator validator) {
        if (validator == null || !isVisible()) {
            return;
        }
        if (StringUtils.isEmpty(getAccount())) {
            String message = Language.get("No_Account");
            validator.markInvalid(accountCombo, message);
            validator.addError(message);
        }
    }
}
