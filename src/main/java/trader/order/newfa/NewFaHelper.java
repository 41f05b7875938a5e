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
    /** The allocation methods shown so far; the order's own is selected. */
    private final DefaultComboBoxModel<String> methods = new DefaultComboBoxModel<>();
    private final JComboBox<String> methodCombo = new JComboBox<>(methods);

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

    /**
     * The listener hears an action each time an account is chosen in one of the helper's rows or
     * another allocation method is chosen.
     */
    public void addActionListener(java.awt.event.ActionListener listener) {
        if (listener == null) {
            return;
        }
        for (JComboBox<String> combo : combos) {
            combo.addActionListener(listener);
        }
        methodCombo.addActionListener(listener);
    }

    /**
     * The amount of a percent change allocation of the order; Double.MAX_VALUE while none is
     * entered.
     */
    public double getAmount() {
        fa.allocations.AllocationParams params = allocationParams();
        return params == null ? Double.MAX_VALUE : params.getPercentChange();
    }

    /** The group the order is allocated to; null when it goes to one account or a profile. */
    public String getGroup() {
        fa.allocations.AllocationParams params = allocationParams();
        return params != null && params.isGroupAllocation() ? params.getGroup() : null;
    }

    /** The group or profile the order is allocated to; null when it goes to one account. */
    public String getGroupName() {
        fa.allocations.AllocationParams params = allocationParams();
        return params == null ? null : params.getGroupOrProfile();
    }

    /** The allocation method of the order, selected in a combo that lists it. */
    public JComboBox<String> getAllocationMethodCombo() {
        fa.allocations.AllocationParams params = allocationParams();
        String method = params == null ? null : params.getMethod();
        if (method != null && methods.getIndexOf(method) < 0) {
            methods.addElement(method);
        }
        if (!StringUtils.same(method, methods.getSelectedItem())) {
            methods.setSelectedItem(method);
        }
        return methodCombo;
    }

    private fa.allocations.AllocationParams allocationParams() {
        return order == null || disposed ? null : order.getAllocationParams();
    }

    /** Stops telling the listeners and drops the order. */
    public void dispose() {
        disposed = true;
        changeListener = null;
        order = null;
        combos.clear();
    }
}
