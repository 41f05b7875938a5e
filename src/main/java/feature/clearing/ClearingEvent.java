package feature.clearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

import feature.clearing.profiles.FinancialValue;

import jclient.Order;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * A set of clearing rules: the clearing items an order can book to and the account ids that are
 * members of the clearing. Resolvers extend it and fill it; results are merged into one set. A
 * set built on another one reads that set's items.
 */
public class ClearingEvent {

    /** No rules: nothing has arrived yet or nothing applies. */
    public static final ClearingEvent EMPTY = new ClearingEvent();

    /** Marks an order or page that has no clearing rules at all. */
    public static final ClearingEvent NONE = new ClearingEvent();

    private final List<ClearingItem> items;
    private final Set<String> members;

    public ClearingEvent() {
        items = new ArrayList<>();
        members = new HashSet<>();
    }

    /** A set that reads the items and members of the wrapped one. */
    public ClearingEvent(ClearingEvent wrapped) {
        items = wrapped.items;
        members = wrapped.members;
    }

    /** Clearing rules are checked for orders directed to an exchange that name an account. */
    public static boolean isApplicable(Order order) {
        return order != null && order.isAccountSelected() && !order.isSmartRouted();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized ClearingItem itemAt(int index) {
        return items.get(index);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /** Adds an item; its account id becomes a member of the clearing. */
    protected synchronized void add(ClearingItem item) {
        checkWritable();
        items.add(item);
        if (StringUtils.isNotEmpty(item.getAccountId())) {
            members.add(item.getAccountId());
        }
    }

    /** Adds the items of another set that this one does not hold yet. */
    public void merge(ClearingEvent other) {
        if (other == null || other == this) {
            return;
        }
        checkWritable();
        List<ClearingItem> incoming = new ArrayList<>();
        for (int index = 0; index < other.size(); ++index) {
            incoming.add(other.itemAt(index));
        }
        synchronized (this) {
            for (ClearingItem item : incoming) {
                if (!items.contains(item)) {
                    add(item);
                }
            }
            members.addAll(other.getMembers());
        }
    }

    /** The shared EMPTY and NONE sets never change. */
    private void checkWritable() {
        if (this == EMPTY || this == NONE) {
            throw new UnsupportedOperationException("shared empty rule set");
        }
    }

    /** The account ids allowed to use the clearing. */
    public synchronized Set<String> getMembers() {
        return Collections.unmodifiableSet(new HashSet<>(members));
    }

    /** Whether any item books to a clearing account of its own, shown beside the account. */
    public boolean showsSecondary() {
        for (int index = 0; index < size(); ++index) {
            if (StringUtils.isNotEmpty(itemAt(index).getClearingAccount())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the rules are shared by more than one account. */
    public boolean isShared() {
        String first = null;
        for (int index = 0; index < size(); ++index) {
            String account = itemAt(index).getAccountName();
            if (account == null) {
                continue;
            }
            if (first == null) {
                first = account;
            } else if (!first.equals(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first item for the account, clearing and group. A null clearing or group matches any;
     * the account must match.
     */
    public ClearingItem findItem(String accountName, Clearing clearing, String groupName) {
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (StringUtils.areEqual(item.getAccountName(), accountName)
                    && (clearing == null || clearing.equals(item.getKey()))
                    && (groupName == null || StringUtils.areEqual(item.getGroupName(), groupName))) {
                return item;
            }
        }
        return null;
    }

    /** The preferred item of the account, else its first one; null when it has none. */
    public ClearingItem findByName(String account) {
        ClearingItem first = null;
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (StringUtils.areEqual(item.getAccountName(), account)) {
                if (item.isPreferred()) {
                    return item;
                }
                if (first == null) {
                    first = item;
                }
            }
        }
        return first;
    }

    /** The rules for the profile's clearing, or this set when none single it out. */
    public ClearingEvent forProfile(FinancialValue profile) {
        if (profile == null || profile.getClearing() == null) {
            return this;
        }
        ClearingEvent result = new ClearingEvent();
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (profile.getClearing().equals(item.getKey())) {
                result.add(item);
            }
        }
        return result.isEmpty() ? this : result;
    }

    /** Selects in the combo the entry of the preferred item, else of the first item. */
    public void applyTo(JComboBox<?> combo) {
        ClearingItem chosen = null;
        for (int index = 0; index < size() && chosen == null; ++index) {
            if (itemAt(index).isPreferred()) {
                chosen = itemAt(index);
            }
        }
        if (chosen == null && !isEmpty()) {
            chosen = itemAt(0);
        }
        if (chosen == null) {
            return;
        }
        for (int index = 0; index < combo.getItemCount(); ++index) {
            String entry = String.valueOf(combo.getItemAt(index));
            if (entry.equals(chosen.getLabel()) || entry.equals(chosen.getKey().getName())) {
                combo.setSelectedIndex(index);
                return;
            }
        }
    }
}
