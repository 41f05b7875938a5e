/*
 * Holds how one order, or a default, is split across advisor accounts: a target (a group, a
 * profile, or an account kept by MultiAccountDefault), a method, a percentage and closing flags.
 * Factories build typical targets, copy and copyFrom move state between instances, and
 * appendValidationMessages writes the allocation into a journal text as numbered fields. When the
 * params belong to an order, most setters end in onChanged, which fires the order's change event
 * only for live kinds. changeGroup and setProfile also adjust that order's size increment or
 * allocation. A static guard array, set at class load, decides whether appendMinGroup consults
 * MinGroupRules and writes the minimum quantity.
 */
package fa.allocations;

import feature.clearing.ClearingComboBox;
import feature.clearing.GroupLabels;

import feature.market.CashQuantityRules;

import jalrotor.def.AccountSpec;
import jalrotor.def.MultiAccountDefault;

import norrivio.attribs.holder.AllocationGroupHolder;
import norrivio.attribs.holder.AllocationMethodHolder;
import norrivio.attribs.holder.AllocationPercentChangeHolder;
import norrivio.attribs.holder.AllocationProfileHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jclient.ClientContext;
import jclient.Order;

import jfa.groups.Group;

import jfix.FeatureFlags;
import jfix.FixOrderState;
import jfix.JournalHeader;

import talnozo.Fraction;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.order.OrderChecks;
import trader.order.OrderKind;

import twslaunch.jutils.CollectionUtils;

public class AllocationParams extends MultiAccountDefault {
    private static final Logger LOG = LogManager.getLogger(AllocationParams.class);
    /**
     * Percentage that the factories pair with the PctChange method; it is kept as a string and
     * parsed later by getPercentChange or getPercentageValue.
     */
    public static final String FULL_DECREASE_PERCENT = "-100";

    static {
        // Static initializers run in text order, so this runs before DEFAULT is built below. The
        // guard field is declared later without an initializer, so this assignment is not
        // overwritten. A non-null guard makes appendMinGroup consult MinGroupRules.
        setGuard(new StringUtils[3]);
    }

    /**
     * Shared instance that isDefault recognises by identity only; another instance with equal
     * values is not default.
     */
    public static final AllocationParams DEFAULT = new AllocationParams();
    /**
     * Group name for all accounts; resetDefaults and isAllGroupsNoProfile use the same literal
     * "All".
     */
    public static final String ALL_GROUPS = "All";
    public static final String ALL_PROFILES = "All";
    public static final String ALL_NON_PROPORTIONAL = "AllNonProp";

    /**
     * Order these params belong to; null for free-standing params. When it is set, setters notify
     * it through onChanged, and changeGroup and setProfile adjust it.
     */
    private Order m_order;

    private String m_group;
    private String m_method;
    private String m_percentage;
    private String m_profile;
    private String m_minAllocationQuantity;
    /**
     * Method remembered for allocations to all accounts; copyFrom copies it only together with the
     * static defaults.
     */
    private String m_defaultMethodForAll;

    private boolean m_strictCreditCheck;

    private boolean m_saveClearing = true;
    private boolean m_sawAllocationGroupMessage;
    /**
     * Starts true; appendValidationMessages writes its flag only when it is false, and
     * needsExplicitClose needs it true.
     */
    private boolean m_autoClosePositions = true;
    private boolean m_closeAllPositions;
    private boolean m_proportionalAllocation;
    private int m_totalSize;
    private long m_remoteApiPresetTimestamp;
    private long m_remoteTraderPresetTimestamp;
    private FavoriteMethods m_favoriteMethodsForAll;
    private FavoriteMethods m_favoriteMethodsForAllNP;

    private boolean m_autoClosePositionsPresetForProfiles = true;

    /**
     * Transient, so deserialized params start with it false; resetWithWarning also sets it back to
     * false.
     */
    private transient boolean noWarning = false;

    public String getGroup() {
        return m_group;
    }

    /** The allocation group written to a basket file. */
    public String getAllocationGroup() { return getGroup(); }

    public String getMethod() {
        // Interned, so the returned string is the canonical instance and compares equal by == to a
        // literal of the same text, which isPctChangeOrRoll relies on. Null stays null.
        return m_method == null ? m_method : m_method.intern();
    }

    /** The allocation method, as getMethod(). */
    public String getMethodName() {
        return getMethod();
    }

    public String getPercentage() {
        return m_percentage;
    }

    public String getProfile() {
        return m_profile;
    }

    /** The allocation profile, as getProfile(). */
    public String profile() {
        return m_profile;
    }

    /** The model of a model allocation: the part of the group after the model separator; null for other groups. */
    public String getModelCode() {
        if (m_group == null) return null;
        int i = m_group.indexOf(AccountSpec.MODEL_SEPARATOR);
        // With the group "G", the separator, then "M", returns "M"; with no separator, or with the
        // separator as the last character, returns null.
        return i < 0 || i == m_group.length() - 1 ? null : m_group.substring(i + 1);
    }

    /** True when a group is set and no profile. */
    public boolean hasGroupAndNoProfile() {
        return StringUtils.isNotEmpty(m_group) && StringUtils.isEmpty(m_profile);
    }

    /** True when the order is allocated to a group: a group is set and no profile. */
    public boolean isGroupAllocation() {
        return hasGroupAndNoProfile();
    }

    /** True when the allocation group is the one of all accounts. */
    public boolean isAllAccounts() {
        return ALL_GROUPS.equals(m_group);
    }

    /** Drops the allocation target, method, minimum quantity and percentage, without a warning. */
    public void clear() {
        // resetWithWarning leaves the percentage in place, so it is dropped here separately.
        resetWithWarning(AllocationParams$Warning.DONT_ISSUE_WARNING);
        m_percentage = null;
    }

    /** A group name as it is stored: without surrounding blanks. */
    public static String normalizeGroupName(String name) {
        // Returns null for null and "" for a blank name.
        return name == null ? null : name.trim();
    }

    public Order getOrder() {
        return m_order;
    }

    public boolean isStrictCreditCheck() {
        return m_strictCreditCheck;
    }

    public boolean isSaveClearing() {
        return m_saveClearing;
    }

    public boolean isNoWarning() {
        return noWarning;
    }

    public boolean isSawAllocationGroupMessage() {
        return m_sawAllocationGroupMessage;
    }

    public String getGroupOrProfile() {
        // Prefers any non-null group, even an empty one: group "" with profile "P" gives "",
        // whereas getGroupOrProfileKey gives "P".
        return m_group != null ? m_group : m_profile;
    }

    /** The id of the account the allocation is made for, as getAccountId(). */
    public String getAccount() {
        return getAccountId();
    }

    /** The preset the allocation resolved to: its group or profile, else the account it is made for. */
    public String getPreset() {
        String target = getGroupOrProfile();
        // An empty group or profile counts as none here, so the account name is used instead.
        return StringUtils.isNotEmpty(target) ? target : getAccountName();
    }

    /** The group or profile the order is allocated to. */
    public String getTarget() {
        return getGroupOrProfile();
    }

    /**
     * Whether a profile allocation can be merged into an order's allocation instead of replacing
     * it: it names a profile and no group or method of its own.
     */
    public boolean isMergeable() {
        return StringUtils.isNotEmpty(m_profile) && StringUtils.isEmpty(m_group) && StringUtils.isEmpty(m_method);
    }

    public boolean isAutoClosePositions() {
        return m_autoClosePositions;
    }

    public boolean isCloseAllPositions() {
        return m_closeAllPositions;
    }

    /** Whether the allocation says how closing positions are treated. */
    public boolean hasClosingRule() {
        return m_autoClosePositions || m_closeAllPositions;
    }

    /** The percentage of a percent-change allocation; Double.MAX_VALUE where none is set. */
    public double getPercentChange() {
        try {
            // Trims before parsing, so " -50 " gives -50.0. A null, empty or unparsable percentage
            // gives the Double.MAX_VALUE sentinel rather than zero, unlike getPercentageValue.
            return StringUtils.isEmpty(m_percentage) ? Double.MAX_VALUE : Double.parseDouble(m_percentage.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public int getTotalSize() {
        return m_totalSize;
    }

    public String getMinAllocationQuantity() {
        return m_minAllocationQuantity;
    }

    public boolean isProportionalAllocation() {
        return m_proportionalAllocation;
    }

    /** The group flags these params carry: proportional allocation and auto-close. */
    public AllocationParams flags() {
        // Returns this same instance, so any change made through the result changes these params.
        return this;
    }

    public boolean getProportionalAllocation() {
        return m_proportionalAllocation;
    }

    public boolean getAutoClosePositions() {
        return m_autoClosePositions;
    }

    public long getRemoteApiPresetTimestamp() {
        return m_remoteApiPresetTimestamp;
    }

    public long getRemoteTraderPresetTimestamp() {
        return m_remoteTraderPresetTimestamp;
    }

    public String getDefaultMethodForAll() {
        return m_defaultMethodForAll;
    }

    public FavoriteMethods getFavoriteMethodsForAll() {
        return m_favoriteMethodsForAll;
    }

    public FavoriteMethods getFavoriteMethodsForAllNP() {
        return m_favoriteMethodsForAllNP;
    }

    public boolean isAutoClosePositionsPresetForProfiles() {
        return m_autoClosePositionsPresetForProfiles;
    }

    @Override
    public void setGroup(String group) {
        // Unlike changeGroup, stores the group exactly as given, fills in no default method and
        // fires no change event.
        m_group = group;
    }

    @Override
    public void setMethod(String method) {
        m_method = method;
        // Notifies the owning order only when it is of a live kind; see onChanged.
        onChanged();
    }

    /** Sets the method by its FIX code; '0' clears it. */
    public void setMethod(char code) {
        // Any other code becomes a one-character method string, so 'A' becomes "A".
        setMethod(code == '0' ? null : String.valueOf(code));
    }

    @Override
    public void setPercentage(String percentage) {
        m_percentage = percentage;
        onChanged();
    }

    public void setNoWarning(final boolean no) {
        noWarning = no;
        onChanged();
    }

    public void setStrictCreditCheck(boolean checkStricly) {
        m_strictCreditCheck = checkStricly;
        onChanged();
    }

    public void setSaveClearing(boolean saveClearing) {
        m_saveClearing = saveClearing;
        onChanged();
    }

    public void setSawAllocationGroupMessage(boolean sawGroupMsg) {
        m_sawAllocationGroupMessage = sawGroupMsg;
        onChanged();
    }

    public void setAutoClosePositions(boolean autoClosePositions) {
        m_autoClosePositions = autoClosePositions;
        onChanged();
    }

    @Override
    protected void applyGroup(String group) {
        m_group = group;
        onChanged();
    }

    @Override
    protected void applyProfile(String profileName) {
        m_profile = profileName;
        onChanged();
    }

    public void setTotalSize(int totalSize) {
        this.m_totalSize = totalSize;
        onChanged();
    }

    @Override
    public void setMinAllocationQuantity(String minAllocationQuantity) {
        m_minAllocationQuantity = minAllocationQuantity;
        onChanged();
    }

    public void setRemoteApiPresetTimestamp(long remoteApiPresetTimestamp) {
        // The timestamp setters change no allocation value, so they fire no change event.
        this.m_remoteApiPresetTimestamp = remoteApiPresetTimestamp;
    }

    public void setRemoteTraderPresetTimestamp(long remoteTraderPresetTimestamp) {
        this.m_remoteTraderPresetTimestamp = remoteTraderPresetTimestamp;
    }

    @Override
    public void setDefaultMethodForAll(String defaultAllocationMethod) {
        // Fires no change event, since the default method does not touch the current target.
        m_defaultMethodForAll = defaultAllocationMethod;
    }

    public void setCloseAllPositions(boolean closeAllPositions) {
        // Sets the field directly, with no change event; the factories set it the same way.
        this.m_closeAllPositions = closeAllPositions;
    }

    public void setAutoClosePositionsPresetForProfiles(final boolean autoClosePositionsPresetForProfiles) {
        this.m_autoClosePositionsPresetForProfiles = autoClosePositionsPresetForProfiles;
    }

    protected static ClientContext context() {
        return ClientContext.instance();
    }

    // -- STATIC

    public static boolean isDefault(final AllocationParams params) {
        // Identity test only: null and the DEFAULT instance count as default, but a copy of
        // DEFAULT does not, even with equal values.
        if (params == null) {
            return true;
        }
        if (params == DEFAULT) {
            return true;
        }
        return false;
    }

    public static AllocationParams createAvailableEquity() {
        final AllocationParams params = new AllocationParams();
        // changeGroup runs first and may fill in the group's default method, which the next line
        // then replaces. In the reverse order no default would be filled, because a method would
        // already be set.
        params.changeGroup(ALL_GROUPS);
        params.setMethod("AvailableEquity");
        return params;
    }

    /**
     * @return allocation params for an order
     */
    /** The account the allocation goes to. */
    public AccountSpec account() {
        return getAccountSpec();
    }

    public AccountSpec accountSpec() {
        return getAccountSpec();
    }

    /** True when the account the allocation goes to is a resolved account. */
    public boolean isResolved() {
        AccountSpec spec = getAccountSpec();
        // A missing account spec counts as unresolved.
        return spec != null && spec.isResolved();
    }

    public void setAccountSpec(AccountSpec spec) {
        setAccount(spec);
    }

    /** The id of the account the allocation goes to; null when there is none. */
    public String getAccountName() {
        AccountSpec spec = getAccountSpec();
        return spec == null ? null : spec.getAccount();
    }

    /** Allocates to the group, filling in its default method. */
    public void setAllocationGroup(String group) {
        changeGroup(group);
    }

    public void setAllocationProfile(String profile) {
        setProfile(profile);
    }

    public String getProfileName() {
        return getProfile();
    }

    public void setProfileName(String profile) {
        setProfile(profile);
    }

    public String getGroupName() {
        return getGroup();
    }

    /** The advisor model the params allocate to; null when they name no known model. */
    public jfa.models.Model getModel() {
        String code = getModelCode();
        // The lookup runs only when the group names a model after the separator; the model itself
        // comes from the client context's allocations.
        return code == null ? null : context().allocations().getModel(code);
    }

    /** Whether the order the params belong to is locked, so its allocation may not change. */
    public boolean isLocked() {
        // Params without an order are never locked.
        return m_order != null && OrderKind.isLocked(m_order.kind());
    }

    public static AllocationParams fromAccount(final AccountSpec ac) {
        return fromAccount(ac, false);
    }

    public static AllocationParams fromAccount(final AccountSpec ac, boolean closeAllPositions) {
        final ClientContext ctx = context();
        AllocationParams params = new AllocationParams();
        // Group and profile targets apply only for an advisor or a session with FA groups; any
        // other session gets the account as it is.
        if (ctx.isAdvisor() || ctx.session().hasFaGroups()) {
            // Branches are tried in this order: the spec is a profile, the spec is a group, the
            // name is a group known to allocations, the all-account spec with FA groups, and
            // finally any other account. The first four pair the target with PctChange at -100.
            if (ac.isProfile()) {
                params.setProfile(ac.getName());
                params.setMethod("PctChange");
                params.setPercentage(FULL_DECREASE_PERCENT);
            } else if (ac.isGroup()) {
                // The all-account spec maps to ALL_GROUPS; setMethod after changeGroup replaces
                // any default method that changeGroup filled in.
                params.changeGroup(ac.isAll() ? ALL_GROUPS : ac.getName());
                params.setMethod("PctChange");
                params.setPercentage(FULL_DECREASE_PERCENT);
            } else if (ctx.allocations().isGroup(ac.getName())) {
                params.changeGroup(ac.getName());
                params.setMethod("PctChange");
                params.setPercentage(FULL_DECREASE_PERCENT);
            } else if (ac.isAll() && ctx.session().hasFaGroups()) {
                // Keeps the all-account spec as the account, but still sets the full decrease.
                params.setAccount(ac);
                params.setMethod("PctChange");
                params.setPercentage(FULL_DECREASE_PERCENT);
            } else {
                params.setAccount(ac);
            }
        } else {
            params.setAccount(ac);
        }
        // Set directly because the new params have no order, so there is nothing to notify.
        params.m_closeAllPositions = closeAllPositions;
        return params;
    }

    public static AllocationParams createFullDecrease(boolean closeAllPositions) {
        final AllocationParams params = new AllocationParams();
        params.changeGroup(ALL_GROUPS);
        params.setMethod("PctChange");
        params.setPercentage(FULL_DECREASE_PERCENT);
        params.m_closeAllPositions = closeAllPositions;
        return params;
    }

    public static AllocationParams createPctChangeOffset(final int offsetPercentage) {
        final AllocationParams params = new AllocationParams();
        params.changeGroup(ALL_GROUPS);
        params.setMethod("PctChange");
        // The offset is added to 100 and negated: 10 gives "-110", -20 gives "-80", and 0 gives
        // "-100", the same as FULL_DECREASE_PERCENT.
        params.setPercentage("-" + (100 + offsetPercentage));
        return params;
    }

    /**
     * original order does not have to have an allocation method set
     *
     * @param original
     * @return allocation params read from the order's attributes
     */
    public static AllocationParams fromOrder(final Order original) {
        final AllocationParams params = new AllocationParams();

        // Uses setGroup rather than changeGroup, so the order's stored method is kept and no
        // default is filled in. The params have no order, so setProfile refreshes nothing.
        params.setGroup(original.attributes().getString(AllocationGroupHolder.class));
        params.setProfile(original.attributes().getString(AllocationProfileHolder.class));
        params.setMethod(original.attributes().getString(AllocationMethodHolder.class));
        params.setPercentage(original.attributes().getString(AllocationPercentChangeHolder.class));

        return params;
    }

    public AllocationParams() {
    }

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean confirmed;

    /** The user confirmed these allocation parameters. */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public AllocationParams(final Order order) {
        m_order = order;
    }

    @Override
    public Object readResolve() {
        // Lets the base finish deserialization; the instance itself is returned unchanged.
        super.readResolve();
        return this;
    }

    public AllocationParams copy() {
        // Calls the base copyAsBase directly. This class's own copyAsBase calls copy, so going
        // through super keeps copy from calling back into itself.
        return (AllocationParams) super.copyAsBase();
    }

    /** Chooses the group, as picking it in a combo does. */
    public void selectGroup(String group) {
        changeGroup(group);
    }

    /** Stores the group without touching the method. */
    protected void assignGroup(String group) {
        setGroup(group);
    }

    /** Chooses the profile, as picking it in a combo does. */
    public void selectProfile(String profile) {
        // trimToNull keeps a blank name as "" rather than null; setProfile then trims again, which
        // changes nothing.
        setProfile(trimToNull(profile));
    }

    /**
     * Called when the chosen group, method or percentage changed; the plain parameters keep no
     * selection apart from their fields, so they have nothing more to update.
     */
    public void updateSelection(String value) {
        // The value passed in is not read.
        onChanged();
    }

    /** The allocation told in a line. */
    public String getSummary() {
        return StringUtils.join(getEntries());
    }

    /** The non-empty group, profile, method and percentage, in that order. */
    protected List<String> getEntries() {
        List<String> entries = new ArrayList<>();
        // Keeps the fixed order group, profile, method, percentage and skips null or empty values,
        // so group "All" with method "NetLiq" gives two entries.
        for (String value : new String[] { m_group, m_profile, m_method, m_percentage }) {
            if (StringUtils.isNotEmpty(value)) {
                entries.add(value);
            }
        }
        return entries;
    }

    /** Adds the journal header, when there is one, to the validation text. */
    protected void appendHeader(StringBuffer sbuf, String journalHeader) {
        if (StringUtils.isNotEmpty(journalHeader)) {
            sbuf.append(journalHeader);
        }
    }

    /* also changes method if necessary */
    @Override
    public void changeGroup(final String group) {
        // trimToNull returns "" for a blank name, so a blank group is stored as "" and counts as
        // empty in the check below.
        m_group = trimToNull(group);
        // A default method is filled in only when a group is set and no method is. With no account
        // this always happens; with an account, only when the group-allocation-default flag is
        // off. The group's own default wins, and without one AvailableEquity is used.
        if (StringUtils.isNotEmpty(m_group) && StringUtils.isEmpty(m_method) &&
                (!hasAccount() || !context().featureFlags().isGroupAllocationDefault())) {
            String defaultMethod = ClientContext.instance().allocations().defaultMethod(m_group);
            m_method = StringUtils.isNotEmpty(defaultMethod) ? defaultMethod : "AvailableEquity";
        }

        // Only orders sized in increments are adjusted. Cash-quantity orders whose price override
        // applies take the cash increment; otherwise the group's increment is used when the group
        // is found, and an unknown group leaves the increment as it was.
        if (m_order != null && m_order.usesSizeIncrement()) {
            final Group grp = context().allocations().groups().find(m_group);
            if (getOrder().contract().isCashQuantityCapable() && CashQuantityRules.isCashQuantityPriceOverride(getOrder().product(), getOrder().exchange())) {
                m_order.setSizeIncrement(Fraction.CASH_INCREMENT);
            } else if (grp != null) {
                m_order.setSizeIncrement(grp.sizeIncrement());
            }
            // The maximum size is lifted to Double.MAX_VALUE on every such change, whichever
            // branch ran.
            m_order.attributes().setMaxSize(Double.MAX_VALUE);
        }
        onChanged();
    }

    public static String trimToNull(final String s) {
        // Only trims: null stays null and "  " becomes "".
        return s != null ? s.trim() : null;
    }

    /**
     * Whether the allocation method sizes each account's order from its position (PctChange,
     * PctRoll), so no performance estimate can be made before the allocation.
     */
    public boolean suppressesPerformanceDetails() {
        AllocationMethods$AllocationMethod method = AllocationMethods$AllocationMethod.getByFullName(getMethod());
        return method == AllocationMethods$AllocationMethod.PCT_CHANGE || method == AllocationMethods$AllocationMethod.PCT_ROLL;
    }

    public boolean isPctChangeWithAmount() {
        // Because ^ binds tighter than &&, the last part reads "percentage set XOR total size
        // non-zero". Group "G", PctChange, percentage "-50" and size 0 give true; a percentage
        // together with size 200 gives false; neither set also gives false.
        return StringUtils.isNotEmpty(m_group) && ((StringUtils.areEqual(getMethod(), "PctChange")) || (StringUtils.areEqual(getMethod(), "PctRoll"))) && StringUtils.isNotEmpty(m_percentage) ^ m_totalSize != 0;
    }

    /** The group or profile the allocation goes by; null when it has neither. */
    public String getKey() {
        return getGroupOrProfileKey();
    }

    /** The group or profile name as a combo of groups and profiles selects it. */
    public String getSelection() {
        return getGroupOrProfile();
    }

    public String getGroupOrProfileKey() {
        // Group and profile must be non-empty to count: group "" with profile "P" gives "P", and
        // neither set gives null.
        if (StringUtils.isNotEmpty(getGroup())) {
            return getGroup();
        } else if (StringUtils.isNotEmpty(getProfile())) {
            return getProfile();
        } else {
            return null;
        }
    }

    public void setProportionalAllocation(boolean proportionalAllocation) {
        // Fires the change event only on an actual change; setting the same value again is silent.
        if (proportionalAllocation != m_proportionalAllocation) {
            m_proportionalAllocation = proportionalAllocation;
            onChanged();
        }
    }

    public void setProportionalAllocationRaw(boolean proportionalAllocation) {
        // Never fires a change event; forAccount and appendValidationMessages set the value
        // through this method.
        m_proportionalAllocation = proportionalAllocation;
    }

    @Override
    public void issueWarning() {
        // Overrides the base issueWarning, yet resetWithWarning still calls the base version
        // through super, so both run.
        resetWithWarning(AllocationParams$Warning.ISSUE_WARNING);
    }

    public void suppressWarning() {
        resetWithWarning(AllocationParams$Warning.DONT_ISSUE_WARNING);
    }

    public AllocationParams copyWithoutWarning() {
        final AllocationParams p = copy();
        // Resets the copy, not this instance. The copy keeps its percentage but loses group,
        // profile, method and minimum quantity.
        p.resetWithWarning(AllocationParams$Warning.DONT_ISSUE_WARNING);
        return p;
    }

    private void resetWithWarning(AllocationParams$Warning warning) {
        // Reports only when the order is a real one, has moved past UNSUBMITTED, and still holds
        // these very params, so clearing the allocation of a submitted order gets logged.
        if (warning == AllocationParams$Warning.ISSUE_WARNING && !Order.isNone(m_order)
                && m_order.state() != FixOrderState.UNSUBMITTED && m_order.allocationParams() == this) {
            StringUtils.reportProblem("clear profile " + this, true);
        }
        // The base issueWarning runs before the fields below are cleared. The percentage, account
        // and flags are kept.
        super.issueWarning();
        m_method = null;
        m_group = null;
        m_minAllocationQuantity = null;
        m_profile = null;
        noWarning = false;
    }

    @Override
    public void setProfile(final String profile) {
        setProfile(profile, false);
    }

    public void setProfile(final String profile, boolean skipRefresh) {
        m_profile = trimToNull(profile);
        if (m_order != null) {
            // The order is refreshed only while it is unsubmitted and not locked. Once it has been
            // transmitted, it is refreshed only when settings allow updating transmitted orders,
            // and skipRefresh suppresses the refresh even then.
            if (m_order.state() == FixOrderState.UNSUBMITTED && !OrderKind.isLocked(m_order.kind()) &&
                    (!m_order.isTransmitted() || context().settings().updatesTransmittedOrders())) {
                if (!skipRefresh) {
                    m_order.refreshAllocation();
                }
            }
        }
        // The change event fires even when the refresh was skipped.
        onChanged();
    }

    /** Params that put the whole order in the one account. */
    public static AllocationParams forAccount(jalrotor.def.AccountSpec account, boolean proportional) {
        AllocationParams params = new AllocationParams();
        // setProportionalAllocationRaw fires no event; these params have no order anyway.
        params.setAccountSpec(account);
        params.setProportionalAllocationRaw(proportional);
        return params;
    }

    public void copyFrom(final AllocationParams p) {
        // By default copies the static defaults and allows the order refresh.
        copyFrom(p, true, false);
    }

    public void copyFrom(final AllocationParams p, boolean skipRefresh) {
        copyFrom(p, true, skipRefresh);
    }

    public void copyFrom(final AllocationParams p, boolean copyStaticDefaults, boolean skipRefresh) {
        // Reports, without stopping the copy, when the non-blank account of a submitted order
        // would be replaced by a different one.
        if (!Order.isNone(m_order) && m_order.state() != FixOrderState.UNSUBMITTED &&
                !StringUtils.areEqual(p.getAccountId(), getAccountId()) && !StringUtils.isBlank(getAccountId())) {
            StringUtils.reportProblem(this + "\n" +
                    "update account from other\n" + p, true);
        }
        // Account and other base state come from the base copy; this class's own fields follow.
        super.copyFrom(p, copyStaticDefaults);
        m_group = p.m_group;
        m_method = p.m_method;
        m_percentage = p.m_percentage;
        m_totalSize = p.m_totalSize;
        m_minAllocationQuantity = p.m_minAllocationQuantity;
        m_closeAllPositions = p.m_closeAllPositions;
        m_proportionalAllocation = p.m_proportionalAllocation;
        // The profile goes last, through setProfile, so any order refresh it starts already sees
        // the copied group, method and percentage.
        setProfile(p.m_profile, skipRefresh);
        // Strict credit check, noWarning, auto-close, the default method, the account flag and the
        // profile auto-close preset move only with copyStaticDefaults. saveClearing,
        // sawAllocationGroupMessage and the timestamps are never copied.
        if (copyStaticDefaults) {
            m_strictCreditCheck = p.m_strictCreditCheck;
            noWarning = p.noWarning;

            m_autoClosePositions = p.m_autoClosePositions;
            m_defaultMethodForAll = p.m_defaultMethodForAll;
            m_accountGroupFlag = p.m_accountGroupFlag;
            m_autoClosePositionsPresetForProfiles = p.m_autoClosePositionsPresetForProfiles;
        }
        if (p.m_favoriteMethodsForAll != null) {
            // A new FavoriteMethods is built from the other's, so the two params do not hold the
            // same instance; a null source clears ours.
            m_favoriteMethodsForAll = new FavoriteMethods(p.m_favoriteMethodsForAll);
        } else {
            m_favoriteMethodsForAll = null;
        }
        if (p.m_favoriteMethodsForAllNP != null) {
            m_favoriteMethodsForAllNP = new FavoriteMethods(p.m_favoriteMethodsForAllNP);
        } else {
            m_favoriteMethodsForAllNP = null;
        }
        onChanged();
    }

    public boolean addFavoriteMethod(final String method) {
        // Created lazily. Returns true only when the method was not already present, so adding
        // "NetLiq" twice gives true, then false.
        if (m_favoriteMethodsForAll == null) {
            m_favoriteMethodsForAll = new FavoriteMethods();
        }
        if (!m_favoriteMethodsForAll.contains(method)) {
            m_favoriteMethodsForAll.add(method);
            return true;
        }
        return false;
    }

    public void clearFavoriteMethods() {
        if (m_favoriteMethodsForAll == null) {
            return;
        }
        m_favoriteMethodsForAll.clear();
    }

    public boolean addFavoriteMethodNonProp(final String method) {
        if (m_favoriteMethodsForAllNP == null) {
            m_favoriteMethodsForAllNP = new FavoriteMethods();
        }
        if (!m_favoriteMethodsForAllNP.contains(method)) {
            m_favoriteMethodsForAllNP.add(method);
            return true;
        }
        return false;
    }

    /**
     * Whether the allocation goes to an account target: false when the defaults say "no account"
     * (the picker's second fixed entry). Kept with the defaults; true until set otherwise.
     */
    private boolean m_accountGroupFlag = true;

    public void setAccountGroupFlag(boolean accountGroup) {
        m_accountGroupFlag = accountGroup;
        onChanged();
    }

    /** Whether the defaults allocate to an account target at all (see setAccountGroupFlag). */
    public boolean hasAccountSpec() {
        return m_accountGroupFlag;
    }

    /** Whether a group, a profile or an account is chosen as the target. */
    public boolean hasProfileSelection() {
        // hasAccount comes from the base class; an empty group or profile does not count as a
        // target.
        return StringUtils.isNotEmpty(m_group) || StringUtils.isNotEmpty(m_profile) || hasAccount();
    }

    /** Drops the chosen group, profile and method, so none is picked; the account and percentage stay. A locked order keeps its selection. */
    public void clearSelection() {
        // Nothing changes on a locked order, and no change event fires.
        if (isLocked()) {
            return;
        }
        resetWithWarning(AllocationParams$Warning.DONT_ISSUE_WARNING);
        // resetWithWarning fires no change event itself, so it is fired here.
        onChanged();
    }

    /** Drops the target, method, percentage, default method and account; the account flag goes back to true. */
    public void resetAll() {
        resetWithWarning(AllocationParams$Warning.DONT_ISSUE_WARNING);
        m_percentage = null;
        m_defaultMethodForAll = null;
        m_accountGroupFlag = true;
        // The account is set to AccountSpec.EMPTY rather than null.
        setAccount(AccountSpec.EMPTY);
        onChanged();
    }

    /** The method used when allocating to all accounts, as setDefaultMethodForAll. */
    public void setDefaultMethod(String method) {
        setDefaultMethodForAll(method);
    }

    /** Allocates to the named group, as setGroup. */
    public void setGroupName(String group) {
        setGroup(group);
    }

    /** Allocates to the name known as a profile. */
    public void setGroupOrProfileName(String name) {
        setProfile(name);
    }

    public void clearFavoriteMethodsNonProp() {
        if (m_favoriteMethodsForAllNP == null) {
            return;
        }
        m_favoriteMethodsForAllNP.clear();
    }

    private void onChanged() {
        // Params without an order, or owned by an order of a non-live kind, change silently.
        if (m_order != null && OrderKind.isLive(m_order.kind())) {
            m_order.fireChanged();
        }
    }

    public void appendValidationMessages(final StringBuffer place,
                                         final boolean skipGroup,
                                         final boolean skipUser,
                                         final int messageNoOrProfile,
                                         final String messageOrProfile,
                                         final String mapKey) {
        // A subaccount gets its own field 8065 and skips the group, method and profile fields.
        final boolean isSubaccount = AccountSpec.isSubaccount(getAccountSpec());
        final FeatureFlags featureFlags = context().featureFlags();
        // The ET path needs both the feature flag and an ET allocation on the order. When it
        // holds, the method and percentage written near the end come from the ET value instead of
        // from these params.
        final boolean hasEtFlag = featureFlags.isEtAllocation() && (m_order == null ? false : m_order.attributes().etAllocation() != null);
        if (isSubaccount) {
            JournalHeader.append(place, 8065, 1);
        }
        if (!isSubaccount && !skipGroup) {
            JournalHeader.append(place, 6160, m_group);
        }
        // Applies only outside subaccounts and when skipGroup is false. The method is written only
        // without the ET flag and without a profile tag on the order. The profile is written only
        // when the order has no profile tag, unless alwaysSendProfile is on. messageNoOrProfile
        // with its value is written in every branch.
        if (!isSubaccount && !skipGroup) {
            if (!hasEtFlag) {
                if (m_order.allocationProfileTag() == null) {
                    JournalHeader.append(place, 6159, m_method);
                }
            }
            if (!featureFlags.alwaysSendProfile()) {
                if (m_order.allocationProfileTag() == null) {
                    JournalHeader.append(place, 6161, m_profile);
                }
                JournalHeader.append(place, messageNoOrProfile, messageOrProfile);
            } else {
                JournalHeader.append(place, 6161, m_profile);
                JournalHeader.append(place, messageNoOrProfile, messageOrProfile);
            }
        } else {
            JournalHeader.append(place, messageNoOrProfile, messageOrProfile);
        }
        // Segmented master accounts add their code as field 6700.
        if (getAccountSpec().isMaster()) {
            if (getAccountSpec().isSegmented()) {
                JournalHeader.append(place, 6700, getAccountSpec().getCode());
            }
        }
        // The user name goes out only when neither group nor user is skipped.
        if (!skipGroup && !skipUser) {
            JournalHeader.append(place, 6240, context().login().user().name());
        }
        // Whether to write the percentage comes from isPctChangeWithAmount, so a percentage
        // combined with a total size is not written here.
        if (isPctChangeWithAmount() && !skipGroup) {
            if (!hasEtFlag) {
                JournalHeader.append(place, 6164, m_percentage);
            }
        }
        // isValid is false for PctChange and PctRoll on groups, since neither is a standard
        // method, so in those cases the closing flags below are not written.
        if (isValid()) {
            if (hasGroupOnly()) {
                // Side effect: for a group with defaults, these params' proportional and
                // auto-close values are overwritten from the presets before they are written.
                // setAutoClosePositions fires a change event; the raw proportional setter does
                // not.
                if (context().allocations().hasGroupDefaults(getGroup())) {
                    setProportionalAllocationRaw(context().allocations().presets().allocationParams().isProportionalAllocation());
                    setAutoClosePositions(context().allocations().presets().allocationParams().isAutoClosePositions());
                }
            }
            if (featureFlags.isGroupCloseSupported()) {
                // The proportional flag is written only when it is true and group close is
                // supported. Auto-close is written only when it is false, sent as a true flag
                // 6806.
                if (isProportionalAllocation()) {
                    JournalHeader.appendFlag(place, 8303, m_proportionalAllocation);
                }
            }
            if (!isAutoClosePositions()) {
                JournalHeader.appendFlag(place, 6806, !m_autoClosePositions);
            }
        }
        // Runs on every call, whether the params are valid or not.
        appendMinGroup(place, mapKey);
        if (hasEtFlag) {
            JournalHeader.append(place, 6159, "PctChange");
            JournalHeader.append(place, 6164, m_order.attributes().etAllocation().value());
        }

        // In debug mode the static guard is replaced by a two-element array. It stays non-null, so
        // appendMinGroup keeps checking MinGroupRules.
        if (StringUtils.isDebugEnabled()) {
            setGuard(new StringUtils[2]);
        }
    }

    public final boolean isValid() {
        return isValidFor(getMethod());
    }

    public final boolean isValidFor(final String method) {
        final ClientContext ctx = context();
        if (!(ctx.isAdvisor() || ctx.session().hasFaGroups())) {
            // A session without advisor access or FA groups makes every method invalid, and so
            // does a master account.
            return false;
        } else if (getAccountSpec().isMaster()) {
            return false;
        } else if (hasProfileOnly()) {
            if (ctx.featureFlags().isProfileOnlySupported()) {
                return Order.isNone(m_order) || m_order.allocationProfileTag() == null;
            } else {
                return false;
            }
        } else if (!isStandardMethod(method)) {
            return false;
        } else {
            return Order.isNone(m_order) || m_order.allocationProfileTag() == null;
        }
    }

    public static final boolean isStandardMethod(final String method) {
        final FeatureFlags featureFlags = context().featureFlags();
        // Null or empty gives false; Equal counts only with its feature flag on.
        if (CollectionUtils.isEmpty(method)) {
            return false;
        }
        return method.equals("AvailableEquity")
                || method.equals("NetLiq")
                || (method.equals("Equal") && featureFlags.isEqualMethodSupported());
    }

    protected void appendMinGroup(final StringBuffer place, final String mapKey) {
        // With a guard set, params that MinGroupRules rejects get neither field; otherwise field
        // 6894 carries the minimum quantity. Without a guard only field 6895 is written.
        if (getGuard() != null) {
            if (!MinGroupRules.isAllowedForParams(this, mapKey)) return;
            JournalHeader.append(place, 6894, m_minAllocationQuantity);
        }
        // The placeholder literal is written exactly as given.
        JournalHeader.append(place, 6895, "$FA_MIN_GROUP$");
    }

    @Override
    public String displayName() {
        return displayName(false);
    }

    public String displayName(boolean whatIf) {
        // whatIf forces the allocation name even when allocation display is off.
        if (!context().display().allocation().isEnabled() && !whatIf) {
            return super.displayName();
        } else {
            final Order o = getOrder();
            // An order with an allocation tag shows the tagged-allocation label, taking precedence
            // over any group or profile.
            if (!Order.isNone(o) && OrderChecks.hasAllocationTag(o)) {
                return Tags.TAGGED_ALLOCATION.displayName();
            } else if (StringUtils.isNotEmpty(m_group)) {
                String groupName = GroupLabels.label(m_group, getAccountSpec());

                if (context().featureFlags().isMethodInGroupName()) {
                    // The method suffix comes from the order's params, which need not be these.
                    // With no order, or no params on it, the plain label is returned.
                    if (o == null || o.allocationParams() == null) {
                        return groupName;
                    }
                    if (o.allocationParams().getMethod() != null) {
                        groupName += ClearingComboBox.formatAllocation(groupName, o.allocationParams().getMethod());
                    }
                }
                return groupName;
            } else if (StringUtils.isNotEmpty(m_profile)) {
                return m_profile;
            } else {
                // Without a group or profile, what-if shows "" and normal display falls back to
                // the base name.
                return whatIf ? "" : super.displayName();
            }
        }
    }

    @Override
    public void collectValues(final Vector<Object> v) {
        // Appended ahead of the base values, in the order group, method, percentage, profile.
        v.add(m_group);
        v.add(m_method);
        v.add(m_percentage);
        v.add(m_profile);
        super.collectValues(v);
    }

    @Override
    public void resetDefaults() {
        super.resetDefaults();
        // Same value as ALL_GROUPS; no change event is fired.
        m_group = "All";
        m_method = "AvailableEquity";
    }

    public boolean isBlank() {
        return isEmpty();
    }

    public boolean hasProfileOnly() {
        return StringUtils.isEmpty(m_group) && StringUtils.isNotEmpty(m_profile);
    }

    public boolean isKnownProfile() {
        return hasProfileOnly() && context().allocations().isProfile(m_profile);
    }

    @Override
    public boolean isEmpty() {
        // A group and a profile both set count as neither group-only nor profile-only, so base
        // emptiness alone decides.
        return super.isEmpty() && !hasGroupOnly() && !hasProfileOnly();
    }

    public boolean isUnset() {
        // True only when base values exist and neither group-only nor profile-only holds; for
        // example, an account with both a group and a profile set is unset.
        return !(super.isEmpty() || hasGroupOnly() || hasProfileOnly());
    }

    public boolean hasGroupOnly() {
        return StringUtils.isNotEmpty(m_group) && StringUtils.isEmpty(m_profile);
    }

    public boolean isAllGroupsNoProfile() {
        // hasGroupOnly guarantees a non-empty group, so equals is never called on null.
        return hasGroupOnly() && getGroup().equals("All");
    }

    public boolean isSameAllocationTarget(final AllocationParams a) {
        // Method, percentage and flags are ignored, so two params with the same target but
        // different methods match.
        return StringUtils.areEqual((Object) getAccountSpec(), (Object) a.getAccountSpec()) && StringUtils.areEqual(m_group, a.m_group) && StringUtils.areEqual(m_profile, a.m_profile);
    }

    @Override
    public boolean hasAnyValue() {
        return super.hasAnyValue() || StringUtils.isNotEmpty(m_group) || StringUtils.isNotEmpty(m_profile);
    }

    public double getPercentageValue() {
        double value;
        try {
            // A null percentage (NullPointerException) or unparsable text is caught and gives 0.0,
            // unlike getPercentChange, which uses Double.MAX_VALUE.
            value = Double.parseDouble(m_percentage);
        } catch (Exception ignored) {
            value = 0.0;
        }
        return value;
    }

    public static boolean isPctChangeOrRoll(final AllocationParams allocationParams) {
        // Comparing the method with == works because getMethod returns an interned string. The
        // group or profile need only be non-null, so "" counts.
        return allocationParams != null && (allocationParams.getGroup() != null || allocationParams.getProfile() != null) && (allocationParams.getMethod() == "PctChange" || allocationParams.getMethod() == "PctRoll");
    }

    /**
     * @return true if close settings have to be sent to server
     */
    public final boolean needsExplicitClose() {
        if (context().featureFlags().isGroupCloseSupported()) {
            // Close settings go out only when group close is supported, auto-close is on and
            // allocation is not proportional; without the feature the answer is false.
            return isAutoClosePositions() && !isProportionalAllocation();
        }
        return false;
    }

    public static final boolean isCloseDisabled(final Order order) {
        // No order, or no params on it, gives false; otherwise the result is true exactly when no
        // explicit close is needed.
        return order == null ? false : order.allocationParams() == null ? false : !order.allocationParams().needsExplicitClose();
    }

    public static boolean getAutoClose(boolean presets) {
        final AllocationParams p = context().allocations().presets().allocationParams();
        // Reads the preset params of the client context, not this instance: presets selects the
        // profile preset, otherwise the plain auto-close value is used.
        return presets ? p.m_autoClosePositionsPresetForProfiles : p.m_autoClosePositions;
    }

    @Override
    public boolean equals(Object o) {
        // Requires base equality, the same order by areEqual, and the same values by
        // hasSameValues.
        return super.equals(o) && StringUtils.areEqual(m_order, ((AllocationParams) o).m_order) && hasSameValues((AllocationParams) o);
    }

    public boolean hasSameValues(final AllocationParams a) {
        // Proportional allocation, close-all, total size, favourites and the default method are
        // not compared.
        return StringUtils.areEqual(m_group, a.m_group) && StringUtils.areEqual(m_method, a.m_method) &&
                StringUtils.areEqual(m_percentage, a.m_percentage) && StringUtils.areEqual(m_profile, a.m_profile) &&
                StringUtils.areEqual(m_minAllocationQuantity, a.m_minAllocationQuantity) &&
                m_strictCreditCheck == a.m_strictCreditCheck && m_autoClosePositions == a.m_autoClosePositions;
    }

    @Override
    public void applyContext(ClientContext ctx) {
        super.applyContext(ctx);
        // Acts only with the group-allocation-default flag on, when the account id is the
        // session's master account and a method is set, no group exists, and the spec is not
        // marked as master.
        if (ctx.featureFlags() == null || !ctx.featureFlags().isGroupAllocationDefault()) return;
        if (!StringUtils.areEqual(getAccountId(), context().session().masterAccount()) || m_method == null) {
            return;
        }
        if (!StringUtils.isEmpty(m_group) || getAccountSpec().isMaster()) {
            return;
        }
        // Example: the master account id with method "NetLiq" and no group becomes group "All",
        // with no account and "NetLiq" among the favourites.
        m_group = ALL_GROUPS;
        LOG.info("Change allocation from account '{}' to group '{}' with method '{}'", getAccountId(), m_group, m_method);
        setAccount((AccountSpec) null);
        addFavoriteMethod(m_method);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" group=").append(m_group);
        sb.append(" method=").append(m_method);
        sb.append(" pct=").append(m_percentage);
        sb.append(" profile=").append(m_profile);
        sb.append(" defaultMethodForAll=").append(m_defaultMethodForAll);
        sb.append(" creditChk=").append(m_strictCreditCheck);
        sb.append(" autoClosePositions=").append(m_autoClosePositions);
        sb.append(" closeAllPositions=").append(m_closeAllPositions);
        sb.append(" proportionalAllocation=").append(m_proportionalAllocation);
        String line = sb.toString();
        if (getGuard() == null) StringUtils.isBlank(StringUtils.debugInfo());
        return line;
    }

    @Override
    public MultiAccountDefault copyAsBase() {
        // Routes base copies through copy, so the result is always an AllocationParams.
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws; it simply returns copy().
        return copy();
    }

    /**
     * No initializer, so the value set by the static block at class load stays until setGuard is
     * called again.
     */
    private static StringUtils[] guard;

    public static void setGuard(final StringUtils[] aGuard) {
        guard = aGuard;
    }

    public static StringUtils[] getGuard() {
        return guard;
    }


}
