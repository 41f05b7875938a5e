package trader.order.newfa;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Order;

import jfix.ColumnFilter;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The allocation part of an order panel for advisors and multi-user logins: the account the order
 * is for and the user name it is entered under. The listener given at construction hears every
 * change of the allocation; the one set with setListener hears user name changes.
 */
public class NewFaHelper {

    /** Told when the allocation or the user name of the helper changed. */
    public interface Listener {
        void onChanged(NewFaHelper helper);
    }

    private final Listener allocationListener;
    private final DefaultComboBoxModel<String> accounts = new DefaultComboBoxModel<>();
    private final List<JComboBox<String>> combos = new ArrayList<>();
    private Listener changeListener;
    private Order order;
    private String userName;
    private boolean disposed;

    public NewFaHelper(Listener allocationListener) {
        this.allocationListener = allocationListener;
    }

    public void setListener(Listener listener) {
        this.changeListener = listener;
    }

    /** A listener for a user name combo that keeps this helper's user name in step. */
    public UserNameListener createUserNameListener() {
        return new UserNameListener(this);
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String name) {
        if (StringUtils.same(userName, name)) {
            return;
        }
        userName = name;
        if (changeListener != null && !disposed) {
            changeListener.onChanged(this);
        }
    }

    /** The account the order is allocated to; null while none is chosen. */
    public String getAllocation() {
        Object selected = accounts.getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /**
     * Short sales can be chosen only for stock orders allocated to one account of the login
     * (not to a group).
     */
    public boolean isShortSaleAllowed() {
        String allocation = getAllocation();
        return order != null && order.getSecType() == ColumnFilter.STOCK
                && allocation != null && ClientContext.get().getAccountManager().getAccounts().find(allocation) != null;
    }

    /** Reloads the account choices and selects the order's account. */
    public void refresh(Order order) {
        if (disposed || order == null) {
            return;
        }
        this.order = order;
        String before = getAllocation();
        for (jalrotor.def.AccountSpec spec : ClientContext.get().getAccountManager().getAccounts()) {
            String account = spec.getAccountCode();
            if (account != null && accounts.getIndexOf(account) < 0) {
                accounts.addElement(account);
            }
        }
        String account = order.getAccount();
        if (!StringUtils.isEmpty(account)) {
            if (accounts.getIndexOf(account) < 0) {
                accounts.addElement(account);
            }
            accounts.setSelectedItem(account);
        }
        if (!StringUtils.same(before, getAllocation())) {
            fireAllocationChanged();
        }
    }

    /** Writes the chosen account into the order or draft. */
    public void apply(ClientAttributes target) {
        String allocation = getAllocation();
        if (target != null && !StringUtils.isEmpty(allocation)) {
            target.attributes().setAccount(allocation);
        }
    }

    /** A row with the account combo; compact rows leave out the label. */
    public JPanel createPanel(boolean compact) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        if (!compact) {
            panel.add(new JLabel(Language.get("Account")));
        }
        JComboBox<String> combo = new JComboBox<>(accounts);
        combo.addActionListener(e -> fireAllocationChanged());
        combos.add(combo);
        panel.add(combo);
        return panel;
    }

    private void fireAllocationChanged() {
        if (allocationListener != null && !disposed) {
            allocationListener.onChanged(this);
        }
    }

    /** Stops telling the listeners and drops the order. */
    public void dispose() {
        disposed = true;
        changeListener = null;
        order = null;
        combos.clear();
    }
}
