package advisor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;
import allocation.profiles.ListOfAllocations;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Order;

import jfa.alias.AccountAlias;
import jfa.groups.Group;
import jfa.groups.ListOfGroups;
import jfa.models.ListOfModels;

import jutils.StringUtils;

import mivalia.XmlParseException;
import mivalia.XmlParser;

import talnozo.Fraction;

/**
 * The advisor's allocations of a session: the groups, profiles, models and account aliases the
 * orders are allocated with, the listeners told when groups or profiles change, and the state of
 * the groups download. Its static part works on single orders: it keeps the size of an order
 * allocated by percent in step with its allocation, and answers what an order's allocation allows.
 */
public class FAController {

    private static final Logger log = LogManager.getLogger(FAController.class);

    /** Allocation method that sizes each account's part by a percent change of its position. */
    public static final String PCT_CHANGE = "PctChange";

    /** Allocation method used when a profile names none. */
    public static final String DEFAULT_METHOD = AbstractFaRequests.AVAILABLE_EQUITY;

    /** Shared marks of the advisor views; null on the normal path, which keeps the callers' normal branch. */
    private static volatile StringUtils[] guards;

    /** Orders whose allocation waits to be applied; dropped when the order is deactivated. */
    private static final Set<Order> pendingAllocations = ConcurrentHashMap.newKeySet();

    /** How an account is named where an alias may stand for it. */
    public enum AliasType {
        /** The account code itself. */
        ACCOUNT,
        /** The alias, or the account when it has none. */
        ALIAS,
        /** The alias followed by the account, e.g. "Smith (U123)". */
        POST_FIX;

        /** The alias with the account after it; just the account when both are the same. */
        public String createPostFixForm(String account, String alias) {
            if (StringUtils.isEmpty(alias) || StringUtils.areEqual(account, alias)) {
                return StringUtils.notNull(account);
            }
            if (StringUtils.isEmpty(account)) {
                return alias;
            }
            return alias + " (" + account + ")";
        }

        /** The name of the alias's account in this form. */
        public String getAlias(AccountAlias alias) {
            switch (this) {
            case ACCOUNT:
                return alias.getAccount();
            case POST_FIX:
                return StringUtils.isNotEmpty(alias.getAliasWithPostFix())
                        ? alias.getAliasWithPostFix()
                        : createPostFixForm(alias.getAccount(), alias.getAlias());
            case ALIAS:
            default:
                return StringUtils.isNotEmpty(alias.getAlias()) ? alias.getAlias() : alias.getAccount();
            }
        }
    }

    /** Where the download of the advisor's groups stands. */
    public enum GroupsStatus {
        NONE,
        REQUESTED,
        RECEIVED,
        ERROR
    }

    /** Listeners told when the groups or the profiles of the advisor change. */
    public static final class ChangeListeners {
        private final List<Runnable> groupsListeners = new CopyOnWriteArrayList<>();
        private final List<Runnable> profilesListeners = new CopyOnWriteArrayList<>();

        public void addGroupsListener(Runnable listener) {
            if (listener != null) groupsListeners.add(listener);
        }

        public void removeGroupsListener(Runnable listener) {
            groupsListeners.remove(listener);
        }

        public void addProfilesListener(Runnable listener) {
            if (listener != null) profilesListeners.add(listener);
        }

        public void removeProfilesListener(Runnable listener) {
            profilesListeners.remove(listener);
        }

        void fireGroupsChanged() {
            for (Runnable listener : groupsListeners) {
                listener.run();
            }
        }

        void fireProfilesChanged() {
            for (Runnable listener : profilesListeners) {
                listener.run();
            }
        }
    }

    private final ClientContext client;

    private final Account2 allocations = new Account2();

    private final ChangeListeners changeListeners = new ChangeListeners();

    private final List<Consumer<Boolean>> groupsCallbacks = new ArrayList<>();

    private volatile GroupsStatus groupsStatus = GroupsStatus.NONE;

    private volatile AccountSpec appliedAccount = AccountSpec.EMPTY;

    private volatile String appliedKey;

    public FAController(ClientContext client) {
        this.client = client;
    }

    // ---- logging and shared marks

    public static StringUtils[] getGuards() {
        return guards;
    }

    /**
     * The size of an order that changes the position in the contract by the percent, as a percent
     * change group allocates it: the given position, or the session's position in the contract
     * where none is given, times the percent, rounded (up when asked) to whole units and at least
     * the minimum size; with closingOnly never more than the position. The side and allocation
     * name the order; params, when given, are logged with the result on request.
     */
    public static Fraction a(jclient.Contract2 contract, char side, String account, String allocation, double pctChange,
            int minSize, jutils.Quantity position, AllocationParams params, boolean roundUp, boolean closingOnly, boolean log) {
        if (contract == null || pctChange == Double.MAX_VALUE || Double.isNaN(pctChange)) {
            return new Fraction(0);
        }
        double held;
        if (position != null && jutils.Quantity.isValid(position)) {
            held = position.doubleValue();
        } else {
            portfolio.PortfolioPosition<?> p = jalrotor.PortfolioType.IB.portfolio().positionFor(contract.getConid());
            jutils.Quantity q = p == null ? null : p.getQuantity();
            held = q == null || !jutils.Quantity.isValid(q) ? 0 : q.doubleValue();
        }
        double size = Math.abs(held) * Math.abs(pctChange) / 100.0;
        if (closingOnly) {
            size = Math.min(size, Math.abs(held));
        }
        long whole = roundUp ? (long) Math.ceil(size) : Math.round(size);
        if (whole > 0 && whole < minSize) {
            whole = minSize;
        }
        if (closingOnly) {
            whole = Math.min(whole, (long) Math.floor(Math.abs(held)));
        }
        if (log) {
            getLogger().info("pct change {}% of {} in {} for {} ({}, side {}): {} {}", pctChange, held, contract.getSymbol(),
                    allocation, account, side, whole, params == null ? "" : params);
        }
        return new Fraction(whole);
    }

    /**
     * The total size of an order on the contract that changes the position by the percent, as a
     * percent change allocation to the group computes it; see a(...) for the arguments.
     */
    public static QuantityResult calculateQuantity(jclient.Contract2 contract, char side, String account, String group,
            double pctChange, int minSize, jutils.Quantity position, AllocationParams params, boolean roundUp,
            boolean closingOnly, boolean log) {
        return new QuantityResult(a(contract, side, account, group, pctChange, minSize, position, params, roundUp,
                closingOnly, log));
    }

    /** The size computed for an allocation. */
    public static final class QuantityResult {
        private final Fraction total;

        public QuantityResult(Fraction total) {
            this.total = total;
        }

        /** The whole size in units, rounded; 0 when no size could be computed. */
        public int getTotalQuantity() {
            return total == null || !total.isValid() ? 0 : (int) Math.round(total.toDouble());
        }
    }

    public static Logger getLogger() {
        return log;
    }

    public static Logger getLog() {
        return log;
    }

    // ---- availability

    /** Whether the session is an advisor's with allocations enabled. */
    public static boolean isAvailable(ClientContext client) {
        return client != null && client.isFa() && client.isAllocationEnabled();
    }

    public boolean isAllocationEnabled() {
        return isAvailable(client);
    }

    // ---- the allocations

    /** The groups, profiles, models and aliases of the advisor. */
    public Account2 allocations() {
        return allocations;
    }

    /** The same allocations, where callers look groups and profiles up by name. */
    /** Where the advisor's models are kept: the allocations store. */
    public Account2 getModelStore() {
        return allocations();
    }

    /** The advisor's accounts and their allocation data. */
    public Account2 accounts() { return allocations; }

    /** The store of the account aliases. */
    public Account2 aliases() { return allocations; }

    /** The alias the advisor gave the account. */
    public String getAccountAlias(String accountId) { return getAccountName(accountId); }

    public Account2 getAccountStore() {
        return allocations;
    }

    public Account2 getModel() {
        return allocations;
    }

    public KeyedItemList<Group> getGroups() {
        return allocations.getGroups();
    }

    public KeyedItemList<AllocationProfile> getProfiles() {
        return allocations.getProfiles();
    }

    /** Whether the name is one of the allocation groups. */
    public boolean matchesGroup(String name) {
        return getGroups().containsKey(name);
    }

    /** Whether the name is one of the allocation profiles. */
    public boolean matchesProfile(String name) {
        return getProfiles().containsKey(name);
    }

    /** The accounts of the group an order of the kind is sent for; null when there is no such group. */
    public jfa.groups.ListOfAccts getSelectedGroupAccounts(String groupId, trader.order.OrderKind kind) {
        Group group = groupId == null ? null : getGroups().getByKey(groupId);
        if (group == null || group.getAccounts() == null) {
            return null;
        }
        jfa.groups.ListOfAccts accounts = new jfa.groups.ListOfAccts();
        accounts.addAll(group.getAccounts());
        return accounts;
    }

    public ChangeListeners changeListeners() {
        return changeListeners;
    }

    public void addGroup(Group group) {
        Account2.addGroupTo(allocations, group);
    }

    public void replaceGroup(Group existing, Group replacement) {
        Account2.replaceGroupIn(allocations, existing, replacement);
    }

    public void removeGroup(Group group) {
        Account2.removeGroupFrom(allocations, group);
    }

    public void addProfile(AllocationProfile profile) {
        Account2.addProfileTo(allocations, profile);
    }

    public void replaceProfile(AllocationProfile existing, AllocationProfile replacement) {
        Account2.replaceProfileIn(allocations, existing, replacement);
    }

    public void removeProfile(AllocationProfile profile) {
        Account2.removeProfileFrom(allocations, profile);
    }

    /** Tells the store's profile listeners, which write the profiles, and the views that they changed. */
    public void save() {
        allocations.clearProfiles(); // only fires the PROFILE listeners
        changeListeners.fireProfilesChanged();
    }

    /** Tells the listeners that groups and profiles changed. */
    public void notifyChanged() {
        changeListeners.fireGroupsChanged();
        changeListeners.fireProfilesChanged();
    }

    /**
     * Drops the cached allocations; with notify the listeners are told, so views reload them.
     */
    public void reload(boolean notify) {
        allocations.clearAll();
        synchronized (groupsCallbacks) {
            groupsStatus = GroupsStatus.NONE;
        }
        if (notify) {
            notifyChanged();
        }
    }

    // ---- accounts

    /** Whether the key names an account, alias, group or profile of the advisor. */
    public boolean isKnownAccount(String key) {
        if (StringUtils.isEmpty(key)) return false;
        if (allocations.getGroup(key) != null || allocations.getProfile(key) != null) return true;
        if (allocations.getAccountNames().contains(key)) return true;
        return !StringUtils.areEqual(allocations.resolveAlias(key), key);
    }

    /** The name the account is shown with: its alias, or the account itself. */
    public String getAccountName(String accountId) {
        AccountAlias alias = allocations.getAlias(accountId);
        return alias != null ? AliasType.ALIAS.getAlias(alias) : accountId;
    }

    /** Remembers the account (or the group or profile key) the advisor's orders now go to. */
    public void applyAccount(AccountSpec spec, String key, boolean notify) {
        appliedAccount = spec == null ? AccountSpec.EMPTY : spec;
        appliedKey = key;
        if (notify) {
            notifyChanged();
        }
    }

    public AccountSpec getAppliedAccount() {
        return appliedAccount;
    }

    /**
     * Drops the allocation of the row's order, so it is chosen again for the order's new user
     * name; for an allocation order (allocationOrder) the key its allocation went to is dropped too.
     */
    public void reset(jclient.TableRow row, boolean allocationOrder) {
        Order order = row == null ? null : row.getOrder();
        if (order == null) {
            return;
        }
        order.setAllocationParams(null);
        if (allocationOrder && StringUtils.areEqual(appliedKey, order.getAccountCode())) {
            appliedKey = null;
        }
        row.fireChanged();
    }

    /**
     * Asks the server about the user name for the account (null for the session's); the callback
     * hears the reply: its status and the accounts the user may allocate to.
     */
    public void request(String userName, String accountId, Consumer<jclient.UserNameService.Reply> callback) {
        jclient.UserNameService.of(client).lookup(accountId, userName).thenAccept(reply -> {
            if (callback != null) {
                callback.accept(reply);
            }
        });
    }

    /** The request that asks the server again for the account data of the order under its current user name. */
    public AccountRequest createAccountRequest(Order order) {
        return new AccountRequest(order);
    }

    /** Asks the server for the account data of one order under the order's user name; the order's views are told on the reply. */
    public final class AccountRequest {
        private final Order order;

        AccountRequest(Order order) {
            this.order = order;
        }

        /** Sends the request; nothing for a missing order. */
        public void send() {
            if (order == null) {
                return;
            }
            String userName = order.getAttributes() == null ? null : order.getAttributes().getUserName();
            jclient.UserNameService.of(client).lookup(order.getAccountCode(), userName)
                    .thenAccept(reply -> client.getAccounts().refresh(order));
        }
    }

    public String getAppliedKey() {
        return appliedKey;
    }

    /** Adds the aliases to the combo, each in its alias form. */
    public static void addAliasItems(JComboBox combo, Vector<AccountAlias> items) {
        if (items == null) return;
        for (AccountAlias alias : items) {
            combo.addItem(AliasType.ALIAS.getAlias(alias));
        }
    }

    // ---- checks of edited groups and profiles

    /** A group needs a name and at least one account. */
    public boolean validateGroup(Group group) {
        if (group == null || StringUtils.isEmpty(group.getName())) {
            log.warn("invalid group: no name");
            return false;
        }
        if (group.getAccounts() == null || group.getAccounts().isEmpty()) {
            log.warn("invalid group {}: no accounts", group.getName());
            return false;
        }
        return true;
    }

    /** A profile needs a name and at least one allocation. */
    public boolean validateProfile(AllocationProfile profile) {
        if (profile == null || StringUtils.isEmpty(profile.getName())) {
            log.warn("invalid profile: no name");
            return false;
        }
        if (profile.getAllocations() == null || profile.getAllocations().isEmpty()) {
            log.warn("invalid profile {}: no allocations", profile.getName());
            return false;
        }
        return true;
    }

    /** Asks the user to confirm the action on the group; saving a group goes to the server. */
    public boolean confirmGroup(Group group, String action) {
        return StringUtils.confirm(ClientContext.mainFrame(), action + ": " + group.getName() + "?");
    }

    public boolean confirmProfile(AllocationProfile profile, String action) {
        return StringUtils.confirm(ClientContext.mainFrame(), action + ": " + profile.getName() + "?");
    }

    // ---- groups download

    static List<Consumer<Boolean>> getGroupsCallbacks(FAController controller) {
        return controller.groupsCallbacks;
    }

    static void setGroupsStatus(FAController controller, GroupsStatus status) {
        controller.groupsStatus = status;
    }

    public GroupsStatus getGroupsStatus() {
        return groupsStatus;
    }

    /**
     * Runs the callback once the groups are there: at once when they were received or failed,
     * otherwise when the download completes.
     */
    public void whenGroupsReady(Consumer<Boolean> callback) {
        GroupsStatus status;
        synchronized (groupsCallbacks) {
            status = groupsStatus;
            if (status == GroupsStatus.NONE || status == GroupsStatus.REQUESTED) {
                groupsCallbacks.add(callback);
                return;
            }
        }
        callback.accept(status == GroupsStatus.RECEIVED);
    }

    /**
     * Loads the downloaded models XML: the models it lists replace the advisor's models, and the
     * listeners are told. XML that does not parse is logged and changes nothing.
     */
    static void processModels(FAController controller, String xml) {
        ListOfModels models = new ListOfModels();
        try {
            XmlParser.parse(models, xml);
        } catch (XmlParseException e) {
            log.error("models XML could not be read", e);
            return;
        }
        models.refreshModels();
        controller.allocations().setModels(new KeyedItemList<>(models));
        controller.notifyChanged();
    }

    private volatile String groupsPartition;
    private volatile int groupsRevision = -1;
    private volatile String profilesPartition;

    /** The storage partition the groups were last loaded from; null before the first load. */
    public String getGroupsPartition() {
        return groupsPartition;
    }

    /** The storage revision of the groups last loaded; -1 before the first load. */
    public int getGroupsRevision() {
        return groupsRevision;
    }

    /** The storage partition the profiles were last loaded from; null before the first load. */
    public String getProfilesPartition() {
        return profilesPartition;
    }

    /**
     * Loads the downloaded groups XML. With pending set the groups become the pending groups,
     * otherwise they replace the advisor's groups and the listeners are told. XML that does not
     * parse is logged and changes nothing. The listener and the done callback (either may be null)
     * get the result, which is also returned.
     */
    boolean loadGroups(String xml, String partition, int revision, GroupsLoadListener listener, Consumer<Boolean> done, boolean pending) {
        ListOfGroups groups = new ListOfGroups();
        boolean success;
        try {
            XmlParser.parse(groups, xml);
            success = true;
        } catch (XmlParseException e) {
            log.error("groups XML could not be read", e);
            success = false;
        }
        if (success) {
            if (pending) {
                allocations.setPendingGroups(new KeyedItemList<>(groups));
            } else {
                allocations.setGroups(new KeyedItemList<>(groups));
                groupsPartition = partition;
                groupsRevision = revision;
                changeListeners.fireGroupsChanged();
            }
        }
        if (listener != null) {
            listener.onLoaded(AllocationType.GROUP, partition, revision, success);
        }
        if (done != null) {
            done.accept(success);
        }
        return success;
    }

    /**
     * Loads the downloaded profiles XML: they replace the advisor's profiles and the listeners are
     * told. XML that does not parse is logged and changes nothing. The listener and the done
     * callback (either may be null) get the result, which is also returned.
     */
    boolean loadProfiles(String xml, String partition, GroupsLoadListener listener, Consumer<Boolean> done) {
        ListOfAllocationProfiles profiles = new ListOfAllocationProfiles();
        boolean success;
        try {
            XmlParser.parse(profiles, xml);
            profiles.refreshAll();
            success = true;
        } catch (XmlParseException e) {
            log.error("profiles XML could not be read", e);
            success = false;
        }
        if (success) {
            allocations.setProfiles(new KeyedItemList<>(profiles));
            profilesPartition = partition;
            changeListeners.fireProfilesChanged();
        }
        if (listener != null) {
            listener.onLoaded(AllocationType.PROFILE, partition, -1, success);
        }
        if (done != null) {
            done.accept(success);
        }
        return success;
    }

    // ---- single orders

    /** Whether the order is allocated by a percent change of the accounts' positions. */
    public static boolean hasPercentAllocation(Order order) {
        if (order == null || !order.isFaOrder()) return false;
        AllocationParams params = order.getAllocationParams();
        return params != null && PCT_CHANGE.equals(params.getMethod()) && StringUtils.isNotEmpty(params.getPercentage());
    }

    public static boolean hasPctChange(Order order) {
        return hasPercentAllocation(order);
    }

    /** Whether the order's allocation is sized by percent of shares: a percentage without the percent change method. */
    public static boolean hasPctShares(Order order) {
        if (order == null || !order.isFaOrder()) return false;
        AllocationParams params = order.getAllocationParams();
        return params != null && !PCT_CHANGE.equals(params.getMethod()) && StringUtils.isNotEmpty(params.getPercentage());
    }

    /** A percent allocation can be dropped while the order can still be changed. */
    public static boolean canClearPctChange(Order order) {
        return hasPctChange(order) && order.isModifiable();
    }

    public static boolean canClearPctShares(Order order) {
        return hasPctShares(order) && order.isModifiable();
    }

    /**
     * The allocation method to use for the group or profile of that name: a group's own default
     * method, or the default method otherwise.
     */
    public static String getDefaultMethod(String profileName) {
        ClientContext client = ClientContext.getInstance();
        FAController controller = client == null ? null : client.getFaController();
        if (controller != null && StringUtils.isNotEmpty(profileName)) {
            Group group = controller.allocations().getGroup(profileName);
            if (group != null && StringUtils.isNotEmpty(group.getDefaultMethod())) {
                return group.getDefaultMethod();
            }
        }
        return DEFAULT_METHOD;
    }

    /**
     * The size the allocations add up to: the given ones, or those of the order's profile when
     * none are given.
     */
    public static Fraction allocatedSize(Order order, ListOfAllocations given) {
        ListOfAllocations list = given;
        if (list == null && order != null && order.getAllocationParams() != null) {
            ClientContext client = ClientContext.getInstance();
            FAController controller = client == null ? null : client.getFaController();
            AllocationProfile profile = controller == null ? null
                    : controller.allocations().getProfile(order.getAllocationParams().getProfile());
            list = profile == null ? null : profile.getAllocations();
        }
        if (list == null || list.isEmpty()) {
            return order == null ? Fraction.ZERO : order.getSize();
        }
        double total = 0;
        for (Allocation allocation : list) {
            total += allocation.getAmount();
        }
        return Fraction.valueOf(total);
    }

    public static void setFraction(Order order, Fraction size) {
        if (order == null) return;
        order.setFraction(size == null ? Fraction.ZERO : size);
    }

    /** Sizes a percent allocated order from its allocation; other orders are left as they are. */
    public static void applyAllocation(Order order) {
        if (!hasPercentAllocation(order)) return;
        pendingAllocations.add(order);
        setFraction(order, allocatedSize(order, null));
    }

    public static void updateAllocation(Order order) {
        applyAllocation(order);
    }

    public static void refreshAllocation(Order order) {
        applyAllocation(order);
    }

    /** Re-applies the allocation after an edit of the order. */
    public static void refresh(Order order) {
        if (order == null || !order.isFaOrder()) return;
        applyAllocation(order);
    }

    /** Selects the allocation in the combo, adding it first when the combo lacks it; null selects nothing. */
    public static void applyAllocation(JComboBox box, String allocation) {
        if (box == null) return;
        if (allocation == null) {
            box.setSelectedIndex(-1);
            return;
        }
        for (int i = 0; i < box.getItemCount(); i++) {
            if (allocation.equals(String.valueOf(box.getItemAt(i)))) {
                box.setSelectedIndex(i);
                return;
            }
        }
        box.addItem(allocation);
        box.setSelectedItem(allocation);
    }

    /** The order no longer works: its pending allocation is dropped. */
    public static void deactivate(Order order) {
        if (order != null) pendingAllocations.remove(order);
    }

    /** Orders whose allocation is being applied. */
    public static Set<Order> getPendingAllocations() {
        return Collections.unmodifiableSet(pendingAllocations);
    }

    /**
     * Checks that an advisor order carries an allocation; a percent allocation without a
     * percentage is reported. origin names the caller in the log.
     */
    public static void validate(Order order, String origin) {
        if (order == null || !order.isFaOrder()) return;
        AllocationParams params = order.getAllocationParams();
        if (params == null || StringUtils.isEmpty(params.getGroupOrProfile())) {
            log.warn("{}: advisor order {} has no group or profile", origin, order.getOrderId());
            return;
        }
        if (PCT_CHANGE.equals(params.getMethod()) && StringUtils.isEmpty(params.getPercentage())) {
            log.warn("{}: advisor order {} uses {} without a percentage", origin, order.getOrderId(), PCT_CHANGE);
        }
    }

    /** Same as allocations. */
    public Account2 getController() {
        return allocations();
    }

    /** Same as allocations. */
    public Account2 getAllocations() {
        return allocations();
    }

    /** The account as shown to the user: its name where one is known, else the id. */
    public String formatAccount(String accountId) {
        String name = getAccountName(accountId);
        return name == null || name.isEmpty() ? accountId : name;
    }
}
