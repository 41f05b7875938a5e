package feature.configure.order;

import belvalio.OrderDefault;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * The clearing part of an order default: a list of clearing choices, headed by an empty choice
 * for no clearing, and an editable list of the clearing accounts of the chosen clearing.
 */
class OrderDefaultClearing {

    /** The shared choice for no clearing, always first in the clearing list. */
    private static final ClearingItem EMPTY_CLEARING = new ClearingItem("", false, true);

    private final ClearingEvent items;
    private final JComboBox<ClearingItem> clearingBox = new JComboBox<>();
    private final JComboBox<Entry> accountBox = new JComboBox<>();

    /** @param items the clearing choices offered; null offers the empty choice only */
    OrderDefaultClearing(ClearingEvent items) {
        this.items = new OffsetItemList(this, items != null ? items : ClearingEvent.EMPTY);
        DefaultComboBoxModel<ClearingItem> model = new DefaultComboBoxModel<>();
        for (int i = 0; i < this.items.size(); i++) {
            model.addElement(this.items.itemAt(i));
        }
        clearingBox.setModel(model);
        accountBox.setEditable(true);
        clearingBox.addActionListener(e -> fillAccounts(null));
        fillAccounts(null);
    }

    /** Shows the clearing and clearing account stored in the order default. */
    void load(OrderDefault orderDefault) {
        Clearing clearing = orderDefault.getClearing();
        ClearingItem match = EMPTY_CLEARING;
        for (int i = 0; i < items.size(); i++) {
            ClearingItem item = items.itemAt(i);
            if (clearing != null && Objects.equals(item.getKey(), clearing)) {
                match = item;
                break;
            }
        }
        clearingBox.setSelectedItem(match);
        fillAccounts(orderDefault.getClearingAccount());
    }

    /** The clearing chosen; the empty choice gives the null clearing. */
    Clearing clearing() {
        ClearingItem item = (ClearingItem) clearingBox.getSelectedItem();
        return item == null ? Clearing.NULL_CLEARING : item.getKey();
    }

    /** The clearing account chosen or typed in; an empty entry when there is none. */
    Entry selectedEntry() {
        Object selected = accountBox.isEditable() && accountBox.getEditor() != null
                ? accountBox.getEditor().getItem() : accountBox.getSelectedItem();
        if (selected instanceof Entry) {
            return (Entry) selected;
        }
        return new Entry(selected == null ? null : selected.toString().trim());
    }

    /** Refills the account list with the accounts of the chosen clearing and selects the given one. */
    private void fillAccounts(String account) {
        ClearingItem chosen = (ClearingItem) clearingBox.getSelectedItem();
        Set<String> codes = new LinkedHashSet<>();
        if (chosen != null && chosen != EMPTY_CLEARING) {
            for (int i = 0; i < items.size(); i++) {
                ClearingItem item = items.itemAt(i);
                if (Objects.equals(item.getKey(), chosen.getKey()) && StringUtils.isNotEmpty(item.getClearingAccount())) {
                    codes.add(item.getClearingAccount());
                }
            }
        }
        if (StringUtils.isNotEmpty(account)) {
            codes.add(account);
        }
        DefaultComboBoxModel<Entry> model = new DefaultComboBoxModel<>();
        Entry selected = null;
        for (String code : codes) {
            Entry entry = new Entry(code);
            model.addElement(entry);
            if (code.equals(account)) {
                selected = entry;
            }
        }
        accountBox.setModel(model);
        accountBox.setSelectedItem(selected);
    }

    static ClearingItem getEmptyClearing() {
        return EMPTY_CLEARING;
    }

    static JComboBox<ClearingItem> clearingField(OrderDefaultClearing owner) {
        return owner.clearingBox;
    }

    static JComboBox<Entry> accountField(OrderDefaultClearing owner) {
        return owner.accountBox;
    }

    /** One clearing account of the account list. */
    static final class Entry {
        private final String code;

        Entry(String code) {
            this.code = StringUtils.isEmpty(code) ? null : code;
        }

        /** The account code, null for none. */
        String code() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Entry && Objects.equals(((Entry) o).code, code);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(code);
        }

        @Override
        public String toString() {
            return code == null ? "" : code;
        }
    }
}
