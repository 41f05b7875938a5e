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

    /**
     * The rules a security definition answer carries: an item per definition, keyed by the market
     * that clears it, booking to the symbol under the contract id.
     */
    public static ClearingEvent fromDefinitions(jsecdef.OrderBatch definitions) {
        ClearingEvent result = new ClearingEvent();
        for (jsecdef.DerivativeCacheEntry entry : definitions) {
            ClearingItem item = new ClearingItem(entry.getExchange(), false, true);
            item.setAccount(entry.getSymbol(), entry.getConid() > 0 ? String.valueOf(entry.getConid()) : null);
            result.add(item);
        }
        return result;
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
    /** Adds account ids to the members without adding items. */
    synchronized void addMembers(Set<String> accountIds) {
        checkWritable();
        members.addAll(accountIds);
    }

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

    /**
     * Adds an item per route: exempt routes are cleared by the house, others by the clearing
     * their value names; the route's code is the group it belongs to.
     */
    protected void addRoutes(List<ClearingStatus> routes) {
        for (ClearingStatus route : routes) {
            ClearingItem item = new ClearingItem(route.isExempt() ? Clearing.IB_CODE : route.getValue(), false, true);
            item.setAccount(route.getName(), null);
            item.setGroupName(route.getCode());
            add(item);
        }
    }

    /**
     * The first item of the account booking to the clearing account under the clearing code and
     * group; an empty clearing account or group matches any.
     */
    public ClearingItem findRoute(String accountName, String clearingAccount, String code, String groupName) {
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (StringUtils.areEqual(item.getAccountName(), accountName)
                    && item.getKey().equals(Clearing.fromIntention(code))
                    && (StringUtils.isEmpty(clearingAccount) || StringUtils.areEqual(item.getClearingAccount(), clearingAccount))
                    && (StringUtils.isEmpty(groupName) || StringUtils.areEqual(item.getGroupName(), groupName))) {
                return item;
            }
        }
        return null;
    }

    /** The items of the account; with grouped set only those of a group, else those of none. */
    public List<ClearingItem> accountsFor(String accountName, boolean grouped) {
        List<ClearingItem> result = new ArrayList<>();
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (StringUtils.areEqual(item.getAccountName(), accountName)
                    && grouped == StringUtils.isNotEmpty(item.getGroupName())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The items of each account of the group, one book an account that has items. With ungrouped
     * set every item of the account counts, else only those booked under a group.
     */
    public List<Book> booksFor(List<String> accounts, boolean ungrouped) {
        List<Book> result = new ArrayList<>();
        if (accounts == null) {
            return result;
        }
        for (String account : accounts) {
            Book book = new Book(account);
            for (int index = 0; index < size(); ++index) {
                ClearingItem item = itemAt(index);
                if (StringUtils.areEqual(item.getAccountName(), account)
                        && (ungrouped || StringUtils.isNotEmpty(item.getGroupName()))) {
                    book.add(item);
                }
            }
            if (!book.getItems().isEmpty()) {
                result.add(book);
            }
        }
        return result;
    }

    /** How many different clearings the items book to. */
    public int profileCount() {
        Set<Clearing> clearings = new HashSet<>();
        for (int index = 0; index < size(); ++index) {
            clearings.add(itemAt(index).getKey());
        }
        return clearings.size();
    }

    /** Whether any item books to the account. */
    public boolean isKnownAccount(String accountName) {
        for (int index = 0; index < size(); ++index) {
            if (StringUtils.areEqual(itemAt(index).getAccountName(), accountName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The generic item of the account: its house item booked under no group, else any of its items
     * booked under no group; null when it has none.
     */
    public ClearingItem findGeneric(String accountName) {
        ClearingItem any = null;
        for (int index = 0; index < size(); ++index) {
            ClearingItem item = itemAt(index);
            if (!StringUtils.areEqual(item.getAccountName(), accountName) || StringUtils.isNotEmpty(item.getGroupName())) {
                continue;
            }
            if (item.getKey().equals(Clearing.fromIntention(Clearing.IB_CODE))) {
                return item;
            }
            if (any == null) {
                any = item;
            }
        }
        return any;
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
