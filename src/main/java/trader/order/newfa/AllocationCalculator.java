package trader.order.newfa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import advisor.FAController;
import advisor.KeyedItemList;

import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Order;

import jfa.groups.Group;

import trader.common.tag.Tags;

/**
 * The allocation of an order to the advisor's accounts: the allocation group it goes to and, for
 * a group allocated by percent change, the percent of the accounts' positions to change. Its panel
 * lets the user choose; listeners are told of every change.
 */
public class AllocationCalculator {

    private final OrderSource source;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();
    private final JComboBox<String> groupBox = new JComboBox<>();
    private final JTextField pctField = new JTextField(6);
    private final JLabel pctLabel = new JLabel(FAController.PCT_CHANGE);
    private JPanel panel;
    private boolean editable = true;
    private boolean pctChangeAllowed = true;
    private boolean loading;

    public AllocationCalculator(OrderSource source) {
        this.source = source;
        groupBox.addActionListener(e -> onChanged());
        pctField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                onChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                onChanged();
            }
        });
    }

    public OrderSource getSource() {
        return source;
    }

    /** Whether the user may change the allocation. */
    public void a(boolean editable) {
        this.editable = editable;
        refreshState();
    }

    /** Whether a percent change may be entered for groups allocated by percent change. */
    public void b(boolean allowed) {
        this.pctChangeAllowed = allowed;
        refreshState();
    }

    public void a(ActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(ActionListener listener) {
        listeners.remove(listener);
    }

    /** The panel the allocation is chosen in, made once; with labels it names its fields. */
    public synchronized Component c(boolean withLabels) {
        if (panel == null) {
            panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            if (withLabels) {
                panel.add(new JLabel(Tags.ALLOCATION.getText()));
            }
            panel.add(groupBox);
            panel.add(pctLabel);
            panel.add(pctField);
            refreshState();
        }
        return panel;
    }

    /** The percent change entered for a percent change group; Double.MAX_VALUE for none. */
    public double N() {
        if (!isPctChangeGroup() || !pctChangeAllowed) {
            return Double.MAX_VALUE;
        }
        String text = pctField.getText() == null ? "" : pctField.getText().trim();
        if (text.isEmpty()) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The name of the allocation group chosen; empty for none. */
    public String x() {
        Object chosen = groupBox.getSelectedItem();
        return chosen == null ? "" : chosen.toString();
    }

    /** Offers the advisor's allocation groups for the order. */
    public void a(Order order) {
        loading = true;
        try {
            groupBox.removeAllItems();
            KeyedItemList<Group> groups = faController().getGroups();
            for (int i = 0; groups != null && i < groups.size(); i++) {
                Group group = groups.getItem(i);
                if (group != null) {
                    groupBox.addItem(group.getName());
                }
            }
        } finally {
            loading = false;
        }
        refreshState();
    }

    /** Shows the allocation the order carries. */
    public void b(Order order) {
        String allocation = order == null ? null : order.getAttributes().getAllocation();
        loading = true;
        try {
            if (allocation != null) {
                groupBox.setSelectedItem(allocation);
            }
        } finally {
            loading = false;
        }
        refreshState();
    }

    /** Writes the chosen allocation, and the percent change where one applies, to the order. */
    public void b(ClientAttributes attributes) {
        if (attributes == null) {
            return;
        }
        String allocation = x();
        attributes.attributes().setAllocation(allocation.isEmpty() ? null : allocation);
    }

    /** Lets the listeners go and drops the panel. */
    public void K() {
        listeners.clear();
        if (panel != null) {
            panel.removeAll();
            panel = null;
        }
    }

    /** Whether the chosen group allocates by percent change. */
    private boolean isPctChangeGroup() {
        KeyedItemList<Group> groups = faController().getGroups();
        Group group = groups == null ? null : groups.getByKey(x());
        return group != null && FAController.PCT_CHANGE.equals(group.getDefaultMethod());
    }

    private static FAController faController() {
        return ClientContext.getInstance().getFaController();
    }

    private void refreshState() {
        boolean pct = pctChangeAllowed && isPctChangeGroup();
        groupBox.setEnabled(editable);
        pctField.setEnabled(editable && pct);
        pctField.setVisible(pct);
        pctLabel.setVisible(pct);
    }

    private void onChanged() {
        if (loading) {
            return;
        }
        refreshState();
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, x());
        for (ActionListener l : listeners) {
            l.actionPerformed(event);
        }
    }
}
