/*
 * Holds an advisor's allocation data in KeyedItemList collections looked up by key: account
 * groups, pending groups, allocation profiles, models, account aliases and default allocation
 * params. It answers name lookups, alias resolution and name-availability checks over these lists.
 * Listeners sit in a ListenerRegistry under one key per kind: the allocation type's full code,
 * "aliases" or "defParams". The private mutators change a list and then fire that kind's key, and
 * other classes reach those mutators through the static package-level entry points. The combo
 * helpers refill Swing combo boxes from the lists and keep the user's selection when it is still
 * present.
 */
package advisor;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

import jclient.ClientContext;

import jfa.alias.AccountAlias;
import jfa.alias.ListOfAccountAliases;
import fa.allocations.AllocationParams;
import jfa.groups.Group;
import jfa.models.ListOfModels;
import jfa.models.Model;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;

import feature.clearing.ClearingDefaults;
import feature.configure.AccountSpec2;

import jfix.ContractInfo2;

import jutils.NameFilter;
import jutils.StringUtils;

import trader.common.data.ListenerRegistry;
import trader.configuration.data.AbstractConfiguration;
import trader.order.entry.EntryLabels;

public class Account2 {

    private static final String ALIASES_KEY = "aliases";
    private static final String DEF_PARAMS_KEY = "defParams";
    /**
     * Listeners registered, unregistered and fired by string key; a listener is removed only when
     * unregistered under the key it was registered with.
     */
    private final ListenerRegistry store = new ListenerRegistry();
    private KeyedItemList<Group> groups = new KeyedItemList<>();
    /**
     * Groups not yet in the main list; their accounts join family lookups and their names count as
     * taken in groupNameCheck.
     */
    private KeyedItemList<Group> pendingGroups = new KeyedItemList<>();
    private KeyedItemList<AllocationProfile> profiles = new KeyedItemList<>(new ListOfAllocationProfiles());
    private KeyedItemList<Model> models = new KeyedItemList<>(new ListOfModels());
    private KeyedItemList<AccountAlias> aliases = new KeyedItemList<>(new ListOfAccountAliases());
    /**
     * Aliases whose names count as taken in aliasNameCheck and which resolveAlias searches after
     * the stored aliases; resolveAliasOfType uses them for names carrying the generic marker.
     */
    private final KeyedItemList<AccountAlias> tempAliases = new KeyedItemList<>();
    private KeyedItemList<AllocationProfile> tempProfiles = new KeyedItemList<>();
    /**
     * Set by the instance initializer below, so a new store starts with params; setParams may
     * later replace them, and allocationParams falls back to AllocationParams.DEFAULT if they are
     * null.
     */
    private AllocationParams params;
    private AccountSpecs handler;

    {
        params = new AllocationParams();
    }

    public KeyedItemList<Group> getPendingGroups() {
        return pendingGroups;
    }

    /** Whether an account group of the name is defined. */
    public boolean contains(String group) {
        return group != null && groups.contains(group);
    }

    public KeyedItemList<Group> getGroups() {
        return groups;
    }

    /** The models, looked up by name. */
    public KeyedItemList<Model> registry() {
        return getModels();
    }

    /** What the account spec allocates to: the group or model it names, else the account itself. */
    public feature.clearing.AllocationMatcher forAccount(jalrotor.def.AccountSpec spec) {
        // The group is tried before the model, so a key used by both resolves to the group; a null
        // or empty key skips both lookups and wraps the spec, using AccountSpec.EMPTY when the
        // spec is null.
        String key = spec == null ? null : spec.getKey();
        if (key != null && !key.isEmpty()) {
            Group group = getGroups() == null ? null : getGroups().getByKey(key);
            if (group != null) {
                return group;
            }
            Model model = getModels() == null ? null : getModels().getByKey(key);
            if (model != null) {
                return model;
            }
        }
        return new jalrotor.AccountSpecItem(spec != null ? spec : jalrotor.def.AccountSpec.EMPTY);
    }

    public KeyedItemList<Model> getModels() {
        return models;
    }

    public KeyedItemList<AllocationProfile> getProfiles() {
        return profiles;
    }

    /** The alias entry of the account; null when it has none. */
    public AccountAlias findAlias(String account) { return getAliases().getByKey(account); }

    /** The alias shown for the account: its stored alias, or the account itself when it has none. */
    public String lookupAlias(String account) {
        // A null account skips the lookup and returns null.
        AccountAlias entry = account == null ? null : findAlias(account);
        String alias = entry == null ? null : entry.getAlias();
        // A blank alias such as "  " counts as none, so the account id is shown instead.
        return alias == null || alias.trim().isEmpty() ? account : alias;
    }

    /**
     * Volatile, so a value set on one thread is seen by reads on any other.
     */
    private volatile boolean contextAliases;

    /** Whether alias tables show the aliases stored in the client context rather than their own copies. */
    public boolean useContextAliases() {
        return contextAliases;
    }

    public void setUseContextAliases(boolean contextAliases) {
        this.contextAliases = contextAliases;
    }

    public KeyedItemList<AccountAlias> getAliases() {
        return aliases;
    }

    public KeyedItemList<AccountAlias> getTempAliases() {
        return tempAliases;
    }

    /** The allocation profiles, looked up by name; same as getProfiles. */
    public KeyedItemList<AllocationProfile> getAllocationProfiles() {
        return getProfiles();
    }

    public KeyedItemList<AllocationProfile> getTempProfiles() {
        return tempProfiles;
    }

    public AllocationParams getParams() {
        return params;
    }

    public AccountSpecs getHandler() {
        return handler;
    }

    public void setGroups(KeyedItemList<Group> groups) {
        this.groups = groups;
    }

    public void setModels(KeyedItemList<Model> models) {
        this.models = models;
    }

    public void setPendingGroups(KeyedItemList<Group> pendingGroups) {
        this.pendingGroups = pendingGroups;
    }

    public void setProfiles(KeyedItemList<AllocationProfile> profiles) {
        this.profiles = profiles;
    }

    public void setAliases(KeyedItemList<AccountAlias> aliases) {
        this.aliases = aliases;
    }

    public void setParams(AllocationParams params) {
        this.params = params;
    }

    public void setHandler(AccountSpecs handler) {
        this.handler = handler;
    }

    /** The account ids of the group with the name; empty when there is no such group. */
    public List<String> getMemberAccounts(String groupName) {
        // A new list is built on each call, so callers may change it without touching the group's
        // own ids.
        List<String> result = new ArrayList<>();
        Group group = groups == null ? null : groups.find(groupName);
        if (group != null && group.getAccountIds() != null) {
            result.addAll(group.getAccountIds());
        }
        return result;
    }

    public List<String> getAccountsOf(String groupName) {
        return getMemberAccounts(groupName);
    }

    /** The accounts of the group the allocation is made to; null when it names no known group. */
    public jfa.groups.ListOfAccts getGroupFor(AllocationParams allocation) {
        String name = allocation == null ? null : allocation.getGroup();
        Group group = name == null || groups == null ? null : groups.find(name);
        return group == null ? null : group.getAccounts();
    }

    /** The account ids of a family group, including the ones still pending for it. */
    public List<String> getFamilyAccounts(String familyCode) {
        // Group members come first, followed by pending ids not already listed; e.g. group [A, B]
        // and pending [B, C] give [A, B, C].
        List<String> result = getMemberAccounts(familyCode);
        Group pending = pendingGroups == null ? null : pendingGroups.find(familyCode);
        if (pending != null && pending.getAccountIds() != null) {
            for (String id : pending.getAccountIds()) {
                if (!result.contains(id)) {
                    result.add(id);
                }
            }
        }
        return result;
    }

    /* Store-specific public methods. */

    public void putGroup(final trader.cm.Listener msg) {
        // The put methods register a listener under the kind's key; the matching delete methods
        // unregister it from that same key.
        store.register(AllocationType.GROUP.fullCode(), msg);
    }

    public void putProfile(final trader.cm.Listener msg) {
        store.register(AllocationType.PROFILE.fullCode(), msg);
    }

    /** Registers a listener told whenever the account names change, i.e. an alias is edited or cleared. */
    public void addListener(final trader.cm.Listener msg) {
        // Registers under the same "aliases" key as putAliases, so deleteAliases removes listeners
        // added by either method.
        store.register(ALIASES_KEY, msg);
    }

    public void putAliases(final trader.cm.Listener msg) {
        store.register(ALIASES_KEY, msg);
    }

    public void put(AllocationType type, final trader.cm.Listener msg) {
        store.register(type.fullCode(), msg);
    }

    public void putDefParams(final trader.cm.Listener msg) {
        store.register(DEF_PARAMS_KEY, msg);
    }

    public void putModel(final trader.cm.Listener msg) {
        store.register(AllocationType.MODEL.fullCode(), msg);
    }

    public void deleteGroup(final trader.cm.Listener msg) {
        store.unregister(AllocationType.GROUP.fullCode(), msg);
    }

    public void deleteProfile(final trader.cm.Listener msg) {
        store.unregister(AllocationType.PROFILE.fullCode(), msg);
    }

    public void deleteAliases(final trader.cm.Listener msg) {
        store.unregister(ALIASES_KEY, msg);
    }

    public void deleteDefParams(final trader.cm.Listener msg) {
        store.unregister(DEF_PARAMS_KEY, msg);
    }

    public void deleteModel(final trader.cm.Listener msg) {
        store.unregister(AllocationType.MODEL.fullCode(), msg);
    }

    private final Descriptions descriptions = new Descriptions();

    /** Describes orders' allocations by the groups and profiles kept here. */
    public Descriptions getDescriptions() {
        return descriptions;
    }

    public class Descriptions {
        /** The order's allocation as text, e.g. its group and method; null without one. */
        public String describe(jclient.Order order) {
            // An order without params, or with params holding no value, has no description.
            AllocationParams params = order == null ? null : order.getAllocationParams();
            if (params == null || !params.hasAnyValue()) {
                return null;
            }
            String summary = params.getSummary();
            String target = params.getGroupOrProfile();
            // A non-empty summary is preferred; without one, the group or profile name is used,
            // and an empty name gives null.
            if (summary != null && !summary.isEmpty()) {
                return summary;
            }
            return target == null || target.isEmpty() ? null : target;
        }
    }

    /**
     * The clear methods fire the listeners of their kind; none of them changes the lists
     * themselves.
     */
    public void clearGroups() {
        store.fire(AllocationType.GROUP.fullCode());
    }

    public void clearModels() {
        store.fire(AllocationType.MODEL.fullCode());
    }

    public void clearProfiles() {
        store.fire(AllocationType.PROFILE.fullCode());
    }

    public void clearAliases() {
        // The aliases in AccountSpec2 are reset before the listeners are fired, so the listeners
        // run after the reset.
        AccountSpec2.resetAliases();
        store.fire(ALIASES_KEY);
    }

    public void clearDefParams() {
        store.fire(DEF_PARAMS_KEY);
    }

    public void clearAll() {
        // Fires the listeners under every key at once.
        store.fireAll();
    }

    /** Tells the alias listeners that aliases were edited in place. */
    public void notifyChanged() {
        store.fire(ALIASES_KEY);
    }

    /** Answers whether a name is not taken yet. */
    public interface NameCheck {
        boolean isFree(String name);
    }

    /** Free when no alias, pending alias or account already has the name. */
    public NameCheck aliasNameCheck() {
        // A null name is never free; a name is free only if no stored alias, temporary alias or
        // resolved account name already uses it.
        return name -> name != null && aliases.isNameAvailable(name) && tempAliases.isNameAvailable(name)
                && !getAccountNames().contains(name);
    }

    /** Free when no group, pending group or allocation profile already has the name. */
    public NameCheck groupNameCheck() {
        // Groups and profiles share one namespace here, so a new group cannot take a profile's
        // name.
        return name -> name != null && groups.isNameAvailable(name) && pendingGroups.isNameAvailable(name)
                && profiles.isNameAvailable(name);
    }

    /* Query methods. */

    public List<String> getAccountNames() {
        return ClearingDefaults.resolveAccountNames(aliases);
    }

    /** The names of the advisor's accounts; same as getAccountNames. */
    public List<String> getAccounts() {
        return getAccountNames();
    }

    public List<String> getAliasNames() {
        return toAliasNames(aliases.getItems());
    }

    public String resolveAlias(String alias) {
        return findAliasByName(alias, aliases, tempAliases);
    }

    private String resolveAliasOfType(String accountOrAlias, FAController.AliasType type) {
        ClientContext app = AbstractConfiguration.getClient();
        // Names with the generic marker are looked up among the temporary aliases, and all others
        // among the stored aliases.
        return resolveAliasName(app, accountOrAlias, ClearingDefaults.hasGenericMarker(accountOrAlias) ? tempAliases : aliases, type);
    }

    public Group getGroup(String group) {
        return groups.getByKey(group);
    }

    public Group findGroup(String group) { return getGroup(group); }
    /** The group, else the profile, of the name; the store holds the allocations of the session's user. */
    public ModelSource find(String userName, String name) {
        Group group = getGroup(name);
        // When a group and a profile share the name, the group is returned.
        return group != null ? group : getProfile(name);
    }

    /** The matchers of the clearing fields answer on the store itself. */
    public Account2 getMatchers() { return this; }
    public Account2 matchers() { return getMatchers(); }

    public feature.clearing.AllocationMatcher forProfile(feature.clearing.ClearingProfile2 field) { return matcherFor(field); }

    /** The group or model the field's account names; a plain account matches no allocation. */
    public feature.clearing.AllocationMatcher matcherFor(feature.clearing.ClearingProfile2 field) {
        String name = field == null ? null : field.getAccountName();
        Group group = name == null ? null : getGroup(name);
        if (group != null) {
            return group;
        }
        Model model = name == null ? null : getModel(name);
        if (model != null) {
            return model;
        }
        // Fallback for a plain account or a null field: it never matches, uses the name (or ""
        // when it is null) as its label and reports the ACCOUNT type.
        return new feature.clearing.AllocationMatcher() {
            public boolean matches(ClientContext context) { return false; }
            public String getLabel() { return name == null ? "" : name; }
            public AllocationType getAllocationType() { return AllocationType.ACCOUNT; }
        };
    }

    /** The default allocation method of the named group; null when there is no such group. */
    public String getMethodForGroup(String group) {
        Group g = getGroup(group);
        return g != null ? g.getDefaultMethod() : null;
    }

    public AllocationProfile findProfile(String profile) { return getProfile(profile); }

    public KeyedItemList<Group> groups() { return getGroups(); }

    public KeyedItemList<AllocationProfile> profiles() { return getProfiles(); }

    public boolean isGroup(String name) {
        return name != null && getGroup(name) != null;
    }

    public boolean isProfile(String name) {
        return name != null && getProfile(name) != null;
    }

    /** The default method of the group, or null when the group is unknown or names none. */
    public String defaultMethod(String group) {
        Group g = group == null ? null : getGroup(group);
        return g == null ? null : g.getDefaultMethod();
    }

    /** Whether the group is known and the preset params hold defaults to apply to it. */
    public boolean hasGroupDefaults(String group) {
        // True only when the group exists and params are set; isProportionalDeclared gives the
        // same answer.
        return isGroup(group) && getParams() != null;
    }

    /** Whether the group declares its own proportional and auto-close flags through the presets. */
    public boolean isProportionalDeclared(String group) {
        return hasGroupDefaults(group);
    }

    /** The params a group takes by default: the preset params. */
    public AllocationParams defaultGroup() {
        return allocationParams();
    }

    /** The store of preset allocation defaults: this store's default params. */
    public Account2 presets() {
        return this;
    }

    /** The preset allocation params; the standard defaults where none were stored. */
    public AllocationParams allocationParams() {
        AllocationParams params = getParams();
        // With null params the shared AllocationParams.DEFAULT is returned rather than a new
        // instance.
        return params != null ? params : AllocationParams.DEFAULT;
    }

    public AllocationProfile getProfile(String profile) {
        return profiles.getByKey(profile);
    }

    public Model getModel(String model) {
        return models.getByKey(model);
    }

    public AccountAlias getAlias(String alias) {
        return aliases.getByKey(alias);
    }

    /* Combo box helpers. */

    public void fillAliasCombo(JComboBox<String> combo) {
        // Aliases of closed, inactive or disabled accounts are left out before the items are
        // added.
        setComboItems(combo, filterVisibleAliases(aliases.getItems()));
    }

    public void fillGroupCombo(JComboBox<String> combo) {
        fillGroupComboFiltered(combo, NameFilter.DEFAULT);
    }

    public void fillProfileCombo(JComboBox<String> combo) {
        fillProfileComboFiltered(combo, NameFilter.DEFAULT);
    }

    public void fillGroupComboFiltered(JComboBox<String> combo, NameFilter validator) {
        // Groups allow the extra "All" entry and profiles do not.
        fillCombo(combo, groups.getItems(), validator, true);
    }

    public void fillProfileComboFiltered(JComboBox<String> combo, NameFilter validator) {
        fillCombo(combo, profiles.getItems(), validator, false);
    }

    public Account2 copy() {
        // Groups, models, pending groups, profiles, aliases, temporary profiles and params are
        // taken through their own copy methods; the temporary aliases, the handler and the alias
        // mode start as in a new instance.
        Account2 copy = new Account2();
        copy.groups = getGroups().copy();
        copy.models = getModels().copy();
        copy.pendingGroups = getPendingGroups().copy();
        copy.profiles = getProfiles().copy();
        copy.aliases = getAliases().copy();
        copy.tempProfiles = getTempProfiles().copy();
        copy.params = getParams().copy();
        return copy;
    }

    private static Vector<String> toAliasNames(List<AccountAlias> aliases) {
        Vector<String> result = new Vector<String>();
        for (AccountAlias alias : aliases) {
            // An empty alias name falls back to the account id, so the result has exactly one
            // entry for each alias.
            String aliasName = StringUtils.isEmpty(alias.getAliasName()) ? alias.getAccount() : alias.getAliasName();
            result.add(aliasName);
        }
        return result;
    }

    private static String resolveAliasName(ClientContext app, String accountOrAlias,
            KeyedItemList<AccountAlias> aliasList, FAController.AliasType type) {
        // With an empty name the alias lookups are skipped and only the directory step below runs.
        if (StringUtils.isNotEmpty(accountOrAlias)) {
            AccountAlias alias = aliasList.getByKey(accountOrAlias);
            if (alias != null) {
                // A stored alias entry gives its own form for the requested type; only when there
                // is no entry does POST_FIX build its form from the name itself.
                return alias.getAliasFor(type);
            }
            if (type == FAController.AliasType.POST_FIX) {
                return type.createPostFixForm(accountOrAlias, accountOrAlias);
            }
        }
        if (app.getAccountDirectory().contains(accountOrAlias)) {
            String name = app.getAccountDirectory().getName(accountOrAlias);
            // A known directory id whose name is empty or equal to the id maps to "All"; e.g. an
            // id "U1" named "U1" yields "All". An unknown id is returned unchanged.
            return (StringUtils.isEmpty(name) || StringUtils.areEqual(accountOrAlias, name)) ? "All" : name;
        }
        return accountOrAlias;
    }

    private static String findAliasByName(String targetName, KeyedItemList<AccountAlias> permanentAliases,
            KeyedItemList<AccountAlias> temporaryAliases) {
        // Permanent aliases come before temporary ones, so when both hold the name the stored
        // alias wins.
        List<AccountAlias> sourceAliases = new ArrayList<>();
        sourceAliases.addAll(permanentAliases.getItems());
        sourceAliases.addAll(temporaryAliases.getItems());

        for (AccountAlias alias : sourceAliases) {
            String candidatePlain = alias != null ? alias.getAliasName() : null;
            String candidateWithPostfix = alias != null ? alias.getAlternateAlias() : null;
            // Either the plain alias name or the alternate (postfix) form may match; the first
            // matching alias gives its account, and when none matches the input is returned
            // unchanged.
            if ((StringUtils.isNotEmpty(candidatePlain) && StringUtils.matches(candidatePlain, targetName))
                    || (StringUtils.isNotEmpty(candidateWithPostfix) && StringUtils.matches(candidateWithPostfix, targetName))) {
                return alias.getAccount();
            }
        }
        return targetName;
    }

    private static void fillCombo(JComboBox<String> combo, List<? extends ModelSource> items, NameFilter validator, boolean allowAll) {
        // The action listeners are detached while the combo is refilled so that removing, adding
        // and reselecting items fires no action events to them; they are attached again afterwards
        // in their original order.
        Object selected = combo.getSelectedItem();
        ActionListener[] listeners = combo.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            combo.removeActionListener(listeners[i]);
        }

        combo.removeAllItems();
        combo.addItem(EntryLabels.NONE);

        // Resulting order: NONE first, then "All" when allowed and accepted by the filter, then
        // each accepted key in list order.
        if (allowAll && validator.accept("All")) {
            combo.addItem("All");
        }

        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i).getKey();
            if (validator.accept(key)) {
                combo.addItem(key);
            }
        }

        // The earlier selection is restored only if the refilled combo still holds an equal item.
        if (selected != null && containsItem(combo, selected)) {
            combo.setSelectedItem(selected);
        }

        for (int i = 0; i < listeners.length; i++) {
            combo.addActionListener(listeners[i]);
        }
    }

    private static boolean containsItem(JComboBox combo, Object item) {
        if (item == null) {
            return false;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (item.equals(combo.getItemAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void setComboItems(JComboBox combo, Vector<AccountAlias> items) {
        // Unlike fillCombo, the action listeners stay attached here, so they receive the events
        // raised while the items are replaced.
        Object selected = combo.getSelectedItem();
        combo.removeAllItems();
        combo.addItem(EntryLabels.NONE);
        FAController.addAliasItems(combo, items);
        if (selected != null && containsItem(combo, selected)) {
            combo.setSelectedItem(selected);
        }
    }

    private Vector<AccountAlias> filterVisibleAliases(List<AccountAlias> aliases) {
        Vector<AccountAlias> result = new Vector<AccountAlias>();
        for (AccountAlias alias : aliases) {
            String name = alias.getAccount();
            // The alias's account is looked up in the client's contract info to test its state.
            ContractInfo2 info = AbstractConfiguration.getClient().getContractInfo(name);
            if (info.isClosed() || info.isInactive() || info.isDisabled()) {
                continue;
            }
            result.add(alias);
        }
        return result;
    }

    /* Static entry points to the private mutators. */

    static void addGroupTo(Account2 account, Group group) {
        // Package-level access to the private mutators; each one changes the list and then fires
        // that kind's listeners.
        account.addGroup(group);
    }

    static void replaceGroupIn(Account2 account, Group existing, Group replacement) {
        account.replaceGroup(existing, replacement);
    }

    static void removeGroupFrom(Account2 account, Group group) {
        account.removeGroup(group);
    }

    static void addProfileTo(Account2 account, AllocationProfile profile) {
        account.addProfile(profile);
    }

    static void replaceProfileIn(Account2 account, AllocationProfile existing, AllocationProfile replacement) {
        account.replaceProfile(existing, replacement);
    }

    static void removeProfileFrom(Account2 account, AllocationProfile profile) {
        account.removeProfile(profile);
    }

    static void addModelTo(Account2 account, Model model) {
        account.addModel(model);
    }

    static void replaceModelIn(Account2 account, Model existing, Model replacement) {
        account.replaceModel(existing, replacement);
    }

    static void removeModelFrom(Account2 account, Model model) {
        account.removeModel(model);
    }

    static String resolveAliasIn(Account2 account, String accountOrAlias, FAController.AliasType type) {
        return account.resolveAliasOfType(accountOrAlias, type);
    }

    private void addGroup(Group group) {
        // The list is changed before the listeners are fired, so the listeners see the new
        // content.
        getGroups().add(group);
        clearGroups();
    }

    private void removeGroup(Group group) {
        getGroups().remove(group);
        clearGroups();
    }

    private void addProfile(AllocationProfile profile) {
        getProfiles().add(profile);
        clearProfiles();
    }

    private void replaceProfile(AllocationProfile existing, AllocationProfile replacement) {
        // Unlike replaceGroup, this removes only the given object and does no lookup by key.
        getProfiles().remove(existing);
        getProfiles().add(replacement);
        clearProfiles();
    }

    private void removeProfile(AllocationProfile profile) {
        getProfiles().remove(profile);
        clearProfiles();
    }

    private void addModel(Model model) {
        getModels().add(model);
        clearModels();
    }

    private void replaceModel(Model existing, Model replacement) {
        getModels().remove(existing);
        getModels().add(replacement);
        clearModels();
    }

    private void removeModel(Model model) {
        getModels().remove(model);
        clearModels();
    }

    private void replaceGroup(Group existing, Group replacement) {
        // E.g. renaming "G1" to "G2" while another "G2" is stored removes both entries, so only
        // the replacement is left under "G2".
        String key = replacement.getKey();
        // Drop any stored group under the old key and under the new key before adding the replacement.
        Group stored = getGroups().getByKey(existing.getKey());
        if (stored != null && stored != existing) {
            getGroups().remove(stored);
        }
        getGroups().remove(existing);
        stored = getGroups().getByKey(key);
        if (stored != null) {
            getGroups().remove(stored);
        }
        getGroups().add(replacement);
        clearGroups();
    }

}
