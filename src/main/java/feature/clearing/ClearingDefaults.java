package feature.clearing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;
import norrivio.attribs.blotter.Solicited;
import norrivio.attribs.holder.SideHolder;

import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import jclient.AccountPanel;
import jclient.ClientSettings;
import jclient.ClosePosition;
import jclient.Contract;
import jclient.Order;
import jclient.OrderCreator;

import jalrorio.ComboLeg;
import jalrorio.ComboLegList;
import jalrorio.ComboSupport;

import advisor.FAController;
import advisor.KeyedItemList;
import jfa.alias.AccountAlias;
import fa.allocations.AllocationMethods$AllocationMethod;
import fa.allocations.AllocationParams;
import fa.allocations.ChameleonParams;
import jfa.groups.Group;
import advisor.ui.GroupItem;
import advisor.ui.SelectableItem;

import feature.clearing.profiles.ClearingProfile;
import feature.destination.DestinationUtil;

import iserver.LicenseCheck;

import jfix.FixAccount;
import jfix.FixAccounts;

import syvivio.OrderSide;

import belvalio.OrderDefault;
import belvalio.OrderSolicitedEnum;

import jutils.Pair;
import jutils.TextUtil;

import optionmodel.order.HedgeOrderService;

import portfolio.model.ModelRestrictionSupport;

import trader.cm.BalanceState;
import trader.common.ContractRules;
import trader.common.tag.Tags;
import trader.order.OrderRules;
import trader.order.OrderTypes;

import twslaunch.iserver.TranslationContext;
import twslaunch.jutils.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that pick an order's account, allocation and clearing attributes from the current
 * client settings.
 */
public class ClearingDefaults {
    private static final Logger LOG = LogManager.getLogger(ClearingDefaults.class);

    private static final String PREFIX_T = "T";
    private static final String PREFIX_NC = "NC";
    private static final String PREFIX_DNC = "DNC";
    private static final char MARKER_G = 'G';
    private static final char MARKER_D = 'D';

    /** The account code of a field where no account is chosen: that of AccountSpec.EMPTY. */
    public static final String NO_ACCOUNT = jalrotor.def.AccountSpec.EMPTY.getAccountCode();

    /**
     * Read on every call rather than cached, so setting changes take effect immediately.
     */
    private static ClientSettings getSettings() {
        return ClientSettings.getInstance();
    }

    public static List<String> resolveAccountNames(KeyedItemList<AccountAlias> accounts) {
        List<String> names = new Vector<>();
        for (AccountAlias account : accounts.getItems()) {
            // Marked accounts are skipped. The alias is listed when present, otherwise the raw
            // account name.
            if (hasGenericMarker(account.getAccount())) continue;
            // the current account is left out
            if (TextUtil.equalText(account.getAccount(), getSettings().getSession().getCurrentAccount())) continue;
            if (TextUtil.isEmpty(account.getAlias())) {
                names.add(account.getAccount());
            } else {
                names.add(account.getAlias());
            }
        }
        return names;
    }

    @Deprecated
    public static boolean hasGenericMarker(String accountName) {
        // Only the first 'G' counts, and only at index 1 or 2. "UG123" and "DUG12" match, but a
        // name starting with 'G' never does, whatever follows.
        int ix = TextUtil.nonNull(accountName).indexOf('G');
        return ix == 1 || ix == 2;
    }

    @Deprecated
    public static boolean isSpecialAccount(String account) {
        return FixAccounts.isSpecial(account);
    }

    @Deprecated
    public static boolean isCustomAccount(String accountName) {
        return FixAccounts.isCustom(accountName);
    }

    public static boolean isUnmarkedAccount(String accountName) {
        // A null name counts as unmarked, because every check treats null as an empty string.
        return !(hasGenericMarker(accountName) || isNonClearingAccount(accountName) || isTraderAccount(accountName));
    }

    @Deprecated
    public static String stripGenericMarker(String accountName) {
        // Names shorter than three characters come back unchanged. Otherwise one marker at index 1
        // or 2 is removed: "UG123" becomes "U123" and "DUG12" becomes "DU12".
        if (TextUtil.isEmpty(accountName) || accountName.length() < 3) {
            return accountName;
        }
        if (accountName.charAt(1) == MARKER_G) {
            return accountName.substring(0, 1) + accountName.substring(2);
        } else if (accountName.charAt(2) == MARKER_G) {
            return accountName.substring(0, 2) + accountName.substring(3);
        }
        return accountName;
    }

    public static String normalizeAccount(String account) {
        // Names starting with "NC", "DNC" or "T" are returned as given. Any other name gets the
        // marker, and addGenericMarker leaves an already marked name alone.
        if (isNonClearingAccount(account) || isTraderAccount(account)) {
            return account;
        }
        return addGenericMarker(account);
    }

    @Deprecated
    public static String addGenericMarker(String accountName) {
        if (!TextUtil.isNotEmpty(accountName) || hasGenericMarker(accountName)) {
            return accountName;
        }
        // Names starting with 'D' take the marker after their second character, others after their
        // first: "DU12" becomes "DUG12" and "U123" becomes "UG123". stripGenericMarker reverses
        // both shapes.
        if (accountName.charAt(0) == MARKER_D) {
            return accountName.substring(0, 2) + MARKER_G + accountName.substring(2);
        }
        return accountName.substring(0, 1) + MARKER_G + accountName.substring(1);
    }

    @Deprecated
    public static boolean isTraderAccount(String accountName) {
        return TextUtil.nonNull(accountName).startsWith(PREFIX_T);
    }

    @Deprecated
    public static boolean isNonClearingAccount(String accountName) {
        return TextUtil.nonNull(accountName).startsWith(PREFIX_NC) ||
                TextUtil.nonNull(accountName).startsWith(PREFIX_DNC);
    }

    /** Whether clearing keeps the account out of partitions: it does for a non-clearing account. */
    public static boolean isRestricted(String accountName) {
        return isNonClearingAccount(accountName);
    }

    public static void applyHolderSide(Order ticket) {
        OrderSide side = ticket.getAttributes().getSide();
        // A null or NONE side attaches no listener.
        if (side != null && side != OrderSide.NONE) {
            JournalPanelListener listener = new JournalPanelListener(ticket, side);
            SideHolder.attach(ticket, ticket, listener, HedgeOrderService.DEFAULT_MODE);
        }
    }

    public static AllocationParams resolveAllocation(Contract contract, OrderCreator creator) {
        AllocationParams params = creator.getAllocation();
        // Existing orders return the creator's allocation unchanged. In read-only mode a new order
        // without one stays null.
        if (!creator.isExisting()) {
            if (params == null && !getSettings().isReadOnlyMode()) {
                if (OrderTypes.isStrategy(creator.getOrderType())
                        || creator.getClosePosition() == ClosePosition.CLOSE_AS_STRATEGY) {
                    // Strategy orders, and closes done as a strategy, always allocate to the
                    // default account.
                    params = AllocationParams.forAccount(getSettings().getDefaultAccount(), false);
                } else {
                    AllocationParams defaults = getSettings().getPreferences().getDefaultAllocation();
                    // The open allocation preference is used only for non-close orders when
                    // default allocation is enabled.
                    if (defaults.isEnabled() && !OrderTypes.isClose(creator.getOrderType())) {
                        params = getSettings().getPreferences().getOpenAllocation();
                    } else {
                        params = new AllocationParams();
                        params.setProportionalAllocationRaw(
                                getSettings().getAllocationGroups().getDefaults().getProportional().getValue());
                        boolean isProfiles = creator.getAllocation() != null
                                && creator.getAllocation().hasProfileOnly();
                        params.setAutoClosePositions(AllocationParams.getAutoClose(isProfiles));
                        if (isProfiles && getSettings().getFeatures().isProportionalProfiles()) {
                            params.setProportionalAllocation(true);
                        }
                    }
                }
            }
            // group or profile allocations are dropped for contracts the holder rule rejects
            if (params != null
                    && (TextUtil.isNotEmpty(params.getGroup()) || TextUtil.isNotEmpty(params.getProfile()))
                    && !ContractRules.HOLDER.matches(contract)) {
                params.clear();
            }
        }
        return params;
    }

    public static String decorateAllLabel(String label, boolean groupEnabled) {
        if (groupEnabled) {
            // For example, "X" becomes "All (X)" when groups are enabled.
            label = "All" + " (" + label + ")";
        }
        return label;
    }

    public static void applyDefaults(Order order, OrderCreator creator, AccountPanel accountControl,
            Contract contract, OrderDefault orderDefault) {
        LOG.info("Apply clearing defaults to order. Order account: {}. Rule group: {}", creator.getAccount(),
                order.getRuleGroup());
        ClientSettings settings = getSettings();

        boolean allocationCleared = false;
        String finAdvAcct = null;
        if (settings.isInvestorMode()) {
            boolean showBalanceForAllAccounts = getSettings().getPreferences().getBalanceSettings()
                    .isShowForAllAccounts()
                    && !settings.getFeatures().isBalanceLookupDisabled();
            // The creator's account is used unless balances are shown for all accounts and the
            // creator's account is blank.
            if (!showBalanceForAllAccounts || !AccountSpec.isBlank(creator.getAccount())) {
                order.setAccount(creator.getAccount());
            } else {
                AccountSpec investAccount = getSettings().getAccountManager().getInvestAccount();
                String action = creator.getAttributes().getAction();
                if (CollectionUtils.isEmpty(action)) {
                    action = getSettings().getAccountManager().getDefaultAction();
                } else {
                    action = creator.getAttributes().getAction();
                }
                if (!AccountSpec.isBlank(investAccount) || !CollectionUtils.isEmpty(action)) {
                    CompletableFuture<BalanceState> cf = getSettings().getAccountManager()
                            .requestBalance(investAccount, action);
                    // For an "All" investor account the future's result is not read, but the
                    // request is still issued.
                    if (investAccount.isAll()) {
                        order.setAccount(investAccount.getBase());
                        order.getAttributes().setAction(action);
                        ChameleonParams chameleonParams = ChameleonParams.from(resolveAllocation(contract, creator));
                        chameleonParams.setGroupName("All");
                        creator.setChameleonParams(chameleonParams);
                        DestinationUtil.update(order);
                    } else {
                        // getNow does not wait. If the balance request has not completed yet,
                        // DEFAULT comes back and the order account is left unchanged.
                        BalanceState result = cf.getNow(BalanceState.DEFAULT);
                        if (!result.equals(BalanceState.DEFAULT)) {
                            order.setAccount(investAccount);
                            order.getAttributes().setAction(action);
                            DestinationUtil.update(order);
                        }
                    }
                }
            }
        } else if (isClearingAllowed()) {
            // Only a creator allocation that has a profile and is mergeable is merged. Every other
            // case replaces the order's allocation outright.
            if (!TranslationContext.getInstance().isActive() && !creator.isExisting()) {
                order.setAllocation(resolveAllocation(contract, creator));
            } else if (creator.getAllocation() == null
                    || !TextUtil.isNotEmpty(creator.getAllocation().getProfile())) {
                order.setAllocation(resolveAllocation(contract, creator));
            } else if (creator.getAllocation().isMergeable()) {
                order.mergeAllocation(resolveAllocation(contract, creator), true);
            } else {
                order.setAllocation(resolveAllocation(contract, creator));
            }
            AllocationParams orderAllocParams = order.getAllocation();
            boolean isPositionClose = creator.getClosePosition().isPositionClose()
                    || OrderTypes.isClose(creator.getOrderType());
            // The fallback account is applied only when the creator brought no allocation of its
            // own. The order must also not be a strategy, and must either be a close or have its
            // allocation disabled.
            if (!OrderTypes.isStrategy(order.getOrderType())
                    && creator.getClosePosition() != ClosePosition.CLOSE_AS_STRATEGY
                    && order.getAllocation() != null
                    && creator.getAllocation() == null
                    && (isPositionClose || !order.getAllocation().isEnabled())) {
                if (!order.isFaOrder() && isAutoClearing()) {
                    applyAccountSpec(order, AccountSpec.ALL);
                } else {
                    applyAccountSpec(order, getSettings().getDefaultAccount());
                }
            }
            boolean orderHasModelCode = orderAllocParams != null
                    && TextUtil.isNotEmpty(orderAllocParams.getGroup())
                    && TextUtil.isNotEmpty(orderAllocParams.getModelCode());
            boolean orderHasProfile = orderAllocParams != null
                    && TextUtil.isNotEmpty(orderAllocParams.getProfile());
            // A managed, non-virtual allocation on an unmodified order with no model code or
            // profile is cleared. Direct-clearing orders keep its account under the "All" group
            // without a warning. All other orders get no clearing attribute further down.
            if (!orderHasModelCode && !orderHasProfile
                    && !order.getInstrument().getInstrumentInfo().isAllocationExempt()
                    && !settings.isAllocationDisabled()
                    && order.getAllocation() != null
                    && settings.getAccountManager().isManaged(order.getAllocation().getAccountName())
                    && !order.getAllocation().getAccountSpec().isVirtual()
                    && !order.isModified()) {
                AccountSpec allocAcct = order.getAllocation().getAccountSpec();
                order.getAllocation().clear();
                if (isDirectClearing(order)) {
                    order.getAllocation().setAccountSpec(allocAcct);
                    order.getAllocation().setNoWarning(true);
                    order.getAllocation().setAllocationGroup("All");
                } else {
                    allocationCleared = true;
                }
            }
            // Any enabled, unlocked allocation moves the order account to ALL, including one just
            // rebuilt for direct clearing.
            if (order.getAllocation() != null && !order.getAllocation().isLocked()
                    && order.getAllocation().isEnabled()) {
                order.setAccount(AccountSpec.ALL);
            }
            // This reads the allocation captured right after it was assigned above, not any change
            // made to it since.
            if (order.getAttributes().getSolicited() == OrderSolicitedEnum.YES &&
                    Solicited.ALLOCATION.matches(orderAllocParams)) {
                order.getAttributes().setSolicited(OrderSolicitedEnum.UNDEFINED);
            }
        } else {
            // Fallback chain for the order account. Each step runs only while clearAcct is still
            // EMPTY: creator clearing spec, creator allocation spec, primary account, advisor
            // default account, clearing-allocation preference or default account or master
            // account, eligible default account, and finally the default account for FA orders.
            AccountSpec superAcct = new AccountSpec(settings.getMasterAccount());
            if (settings.isClearingEnabled() || settings.isMultiAccount()) {
                AccountSpec clearAcct = creator.getClearingAccountSpec();
                if (TextUtil.isEmpty(clearAcct.getAccount())) {
                    clearAcct = creator.getAllocation() == null ? clearAcct
                            : creator.getAllocation().getAccountSpec();
                }
                if (TextUtil.equal(clearAcct, AccountSpec.EMPTY)) {
                    if (settings.hasPrimaryAccount()) {
                        clearAcct = new AccountSpec(
                                settings.getAccountManager().getPrimary().getCode());
                    }
                }
                if (TextUtil.equal(clearAcct, AccountSpec.EMPTY)) {
                    if (settings.isAdvisorClearing()) {
                        // finAdvAcct is set only on this path. Later it selects the default
                        // clearing, so in the other branches it stays null and that step is
                        // skipped.
                        finAdvAcct = order.isCombo()
                                ? getCommonAccount(order)
                                : order.getOrderDefault().getAccount();
                        if (TextUtil.isNotEmpty(finAdvAcct)) {
                            clearAcct = new AccountSpec(finAdvAcct);
                        }
                    }
                }
                if (TextUtil.equal(clearAcct, AccountSpec.EMPTY)) {
                    if (settings.getPreferences().getClearingAllocation().isEnabled()) {
                        clearAcct = resolveClearingSpec(order,
                                settings.getPreferences().getClearingAllocation().getAccountSpec());
                    } else if (!AccountSpec.isBlank(settings.getDefaultAccount())) {
                        clearAcct = settings.getDefaultAccount();
                        // This branch is reached only when isClearingAllowed() was false at the
                        // top, so a single default account is widened to ALL here.
                        if (clearAcct.isSingle() && !isClearingAllowed()) {
                            clearAcct = AccountSpec.ALL;
                        }
                    } else if (!superAcct.isSingle()) {
                        clearAcct = resolveClearingSpec(order, superAcct);
                    }
                }
                if (TextUtil.equal(clearAcct, AccountSpec.EMPTY)) {
                    if (OrderRules.usesDefaultAccount(order)
                            && shouldUseClearing(order, settings.getDefaultAccount())) {
                        clearAcct = settings.getDefaultAccount();
                    }
                }
                if (TextUtil.equal(clearAcct, AccountSpec.EMPTY) && order.isFaOrder()) {
                    clearAcct = settings.getDefaultAccount();
                }
                order.setAccount(clearAcct);
            } else {
                order.setAccount(superAcct);
            }
        }

        // When the allocation was cleared above, no clearing attribute is set at all. Validation
        // and the rule-group checks still run.
        if (!allocationCleared) {
            if (settings.isInvestorMode()) {
                order.getAttributes().setClearing(creator.getAttributes().getClearing());
            } else if (settings.isAdvisorClearing() || settings.isBroker()) {
                boolean applyIB = false;
                Clearing clearing = order.getAttributes().getClearing();
                // An explicit clearing already on the order wins. Setting applyIB keeps every
                // later step from overriding it.
                if (clearing != ClearingAttrib.UNSET) {
                    order.getAttributes().setClearing(clearing);
                    applyIB = true;
                }
                // Accounts that FixAccounts treats as default never consult the account panel's
                // clearing account.
                if (!applyIB && accountControl != null
                        && !FixAccounts.isDefault(order.getAccount())) {
                    String existingAccount = accountControl.getClearingAccount();
                    boolean hasExisting = CollectionUtils.isNotEmpty(existingAccount);
                    boolean setOrderId = accountControl.isAutoAssign();
                    if (hasExisting) {
                        if (order.isCombo()
                                && order.getCapabilities().supportsPerLegClearing()
                                && order.getComboLegs().getClearingMode() == 1) {
                            ClearingProfile[] clearingProfiles = buildProfiles(
                                    order, existingAccount, setOrderId);
                            order.setClearing(Clearing.getOrCreate(TextUtil.EMPTY, "PerLeg"));
                            order.getClearingProfiles().setProfiles(clearingProfiles);
                            // Returning here skips the clearing-account lookup below,
                            // FAController.validate and the rule-group checks at the end. The
                            // per-leg profiles are the only clearing set on this path.
                            return;
                        }
                        applyIB = tryClearingAccount(order, existingAccount);
                        if (!applyIB && !setOrderId) {
                            order.getAttributes().setClearing(
                                    Clearing.getOrCreate(
                                            TextUtil.EMPTY,
                                            TextUtil.EMPTY));
                            // An existing clearing account that resolves to nothing while
                            // auto-assign is off leaves an empty clearing. The early return skips
                            // validation and the rule-group checks, like the per-leg return above.
                            return;
                        }
                    }
                }
                if (!applyIB && TextUtil.isNotEmpty(finAdvAcct)) {
                    Clearing defaultClearing;
                    if (order.isCombo()) {
                        ComboLegList comboDef = order.getComboLegs();
                        if (comboDef.getClearingMode() == 1) {
                            applyPerLegClearing(order);
                            defaultClearing = Clearing.getOrCreate(TextUtil.EMPTY, "PerLeg");
                        } else {
                            // Combos without per-leg clearing take the default clearing of the
                            // first leg only.
                            defaultClearing = getOrderDefault(order.getComboLegs().get(0)).getClearing();
                        }
                    } else {
                        defaultClearing = order.getOrderDefault().getClearing();
                    }
                    if (!TextUtil.isNull(defaultClearing)) {
                        // These tag values are exactly what lookupClearingAccount compares against
                        // to pick the IB or PTA clearing instead of an away clearing.
                        boolean useNative = defaultClearing.isIb();
                        String clearingName = useNative
                                ? Tags.IB_CLEARING.getValue()
                                : defaultClearing.isPta() ? Tags.PTA_CLEARING.getValue()
                                        : defaultClearing.getName();
                        applyIB = tryClearingAccount(order, clearingName);
                    }
                }
                if (!applyIB && !creator.isExisting()) {
                    ClearingAccounts.isEligibleOrder(order);
                }
                clearing = order.getEffectiveClearing();
                String billTo = creator.getAttributes().getClearingAccount();
                if (TextUtil.isEmpty(billTo)
                        && clearing != null
                        && clearing.hasNonIbIntention()
                        && !FixAccounts.isDefault(order.getAccount())) {
                    // Closing orders and read-only mode skip the settings lookup and go straight
                    // to reset and the fallback search.
                    if (!order.isClosing() && !settings.isReadOnlyMode()) {
                        billTo = settings.findClearingAccount(accountControl, contract.getKey());
                    }
                    if (TextUtil.isNotEmpty(billTo)) {
                        order.getAttributes().setClearingAccount(billTo);
                    } else {
                        order.resetClearingAccount();
                        // The clearing account is re-read after the reset. The fallback search
                        // runs only if it is still empty.
                        if (TextUtil.isEmpty(order.getAttributes().getClearingAccount())) {
                            billTo = ClearingAccounts.findAccountName(order, true);
                            LOG.info("Default clearing account: {}", billTo);
                            if (TextUtil.isNotEmpty(billTo)) {
                                order.getAttributes().setClearingAccount(billTo);
                            } else if (!getSettings().isInvestorMode() && order.isExisting()) {
                                AccountSpec orderAccount = order.getAccountSpec();
                                if (orderAccount != null) {
                                    orderAccount = order.getAccountSpec();
                                    // Last resort for existing non-investor orders: a marked
                                    // account is used as its own clearing account when the feature
                                    // allows it.
                                    if (hasGenericMarker(orderAccount.getDisplayName())
                                            && getSettings().getFeatures().isAccountAsClearing()) {
                                        order.getAttributes().setClearingAccount(
                                                order.getAccountSpec().getDisplayName());
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Clearing clearing = order.getAttributes().getClearing();
                // Outside advisor and broker setups, a NULL clearing is replaced by IB clearing.
                if (Clearing.NULL_CLEARING.equals(clearing)) {
                    order.getAttributes().setClearing(Clearing.getOrCreate(TextUtil.EMPTY, "IB"));
                }
            }
        }
        FAController.validate(order, "ClearingControl.applyDefaults");

        // The rule-group checks below apply only when rule checks are on, outside investor mode,
        // and to real, non-simulated, non-FA orders.
        if (!OrderRules.isRuleCheckEnabled()
                || getSettings().isInvestorMode()
                || Contract.isSynthetic(order.getInstrument())
                || order.isSimulated()
                || order.isFaOrder()
                || !((order.getEffectiveClearing() != null && order.getEffectiveClearing().isIb())
                        || Clearing.NULL_CLEARING.equals(order.getEffectiveClearing()))) {
            return;
        }
        if (order.getRuleGroup() != null) {
            // Brokers and advisors with an allocation have only the allocation account checked
            // against the rule group. The order account is never blanked for them.
            if ((getSettings().isBroker() || getSettings().isAdvisor())
                    && order.getAllocation() != null) {
                if (FixAccounts.isValid(order.getAllocation().getAccountName())
                        && !order.getRuleGroup().contains(order.getAllocation().getAccountName())) {
                    order.getAllocation().setAccountSpec(AccountSpec.EMPTY);
                }
                return;
            }
            // Otherwise an order account outside the rule group is blanked, but only when rule
            // groups or multi-account are enabled.
            if ((settings.getAccountManager().isRuleGroupEnabled()
                    || settings.isMultiAccount())
                    && FixAccounts.isValid(order.getAccount())
                    && !order.getRuleGroup().contains(order.getAccount())) {
                order.setAccount(AccountSpec.EMPTY);
            }
        }
    }

    /**
     * Returns the account only when every leg has an order default and all legs name the same
     * account. A leg without a default or without an account gives null, and so does a combo with
     * no legs.
     */
    private static String getCommonAccount(Order order) {
        String commonAcct = null;
        for (ComboLeg def : order.getComboLegs()) {
            OrderDefault od = getOrderDefault(def);
            if (od == null) {
                return null;
            }
            String optAcct = od.getAccount();
            if (optAcct == null) {
                return null;
            } else if (commonAcct == null) {
                commonAcct = od.getAccount();
            } else if (!TextUtil.equalText(optAcct, commonAcct)) {
                return null;
            }
        }
        return commonAcct;
    }

    /**
     * A leg without an attached contract is looked up by its key.
     */
    private static OrderDefault getOrderDefault(ComboLeg def) {
        Contract c = def.getContract();
        if (c == null) {
            c = getSettings().getContracts().find(def.getKey());
        }
        return c.getOrderDefault();
    }

    /**
     * Builds one profile per leg. Legs from getLegs() and getOrderLegs() are paired by index, so
     * both lists must have the same size and order.
     */
    private static ClearingProfile[] buildProfiles(Order order, String billTo,
            boolean autoBill) {
        ClearingProfile[] retval = new ClearingProfile[order.getComboLegs().size()];
        for (int i = 0; i < retval.length; i++) {
            ComboLeg def = order.getComboLegs().get(i);
            Contract contract =
                    order.getOrderLegs().get(i).getContract();
            // Each leg is resolved as a standalone order carrying the parent's account and order
            // type.
            Order comboOrder = new Order(contract, order.getOrderType());
            comboOrder.setAccount(order.getAccount());
            Pair lookup =
                    lookupClearingAccount(comboOrder, billTo);
            String account = (String) lookup.first();
            Clearing clearingValue = (Clearing) lookup.second();
            // When the lookup finds no account, the leg gets an empty clearing if auto-assign is
            // off. If auto-assign is on, the leg order's effective clearing after the eligibility
            // check is used.
            if (CollectionUtils.isEmpty(account)) {
                if (!autoBill) {
                    clearingValue = Clearing.getOrCreate(TextUtil.EMPTY,
                            TextUtil.EMPTY);
                } else {
                    ClearingAccounts.isEligibleOrder(comboOrder);
                    clearingValue = comboOrder.getEffectiveClearing();
                }
            }
            retval[i] = new ClearingProfile(clearingValue,
                    def.getLegId());
        }
        return retval;
    }

    public static boolean isAutoClearing() {
        if (!isClearingAllowed()
                || LicenseCheck.getInstance().isRestricted()
                || getSettings().isAutoClearingDisabled()) {
            return false;
        }
        Boolean autoClearing = getSettings().getPreferences().getClearingPreferences().getAutoClearing();
        // Returns true only when the stored preference is non-null and false. An unset preference
        // yields false.
        return autoClearing != null && !autoClearing;
    }

    public static boolean isClearingAllowed() {
        return getSettings().isBroker()
                || getSettings().isClearingBroker();
    }

    /**
     * Keeps superAcct only if the rule group lists it, either raw or in the other marker form. A
     * marked name is also tried stripped, and an unmarked one normalized. No rule group means
     * EMPTY.
     */
    private static AccountSpec resolveClearingSpec(Order order,
            AccountSpec superAcct) {
        AccountSpec clearAcct = AccountSpec.EMPTY;
        String normalizedSuper = hasGenericMarker(superAcct.getAccount())
                ? stripGenericMarker(superAcct.getAccount())
                : normalizeAccount(superAcct.getAccount());
        Set activeAccounts = order.getRuleGroup() == null
                ? null
                : order.getRuleGroup().getAccounts();
        if (activeAccounts != null
                && superAcct != null
                && (activeAccounts.contains(superAcct.getAccount())
                        || activeAccounts.contains(normalizedSuper))) {
            clearAcct = superAcct;
        }
        // The identity comparison works because clearAcct is either the EMPTY constant or
        // superAcct.
        if (clearAcct != AccountSpec.EMPTY
                && getSettings().isRegionCheckEnabled()
                && getSettings().getRegion().isActive()) {
            FixAccount balanceAccount = getSettings()
                    .getAccountManager()
                    .findAccount(clearAcct.getAccount());
            // With the region check active, a restricted account is dropped.
            if (balanceAccount != null && balanceAccount.isRestricted()) {
                clearAcct = AccountSpec.EMPTY;
            }
        }
        if (clearAcct != AccountSpec.EMPTY
                && getSettings().getAccountManager().isStatusCheckEnabled()) {
            FixAccount balanceAccount = getSettings()
                    .getAccountManager()
                    .findAccount(clearAcct.getAccount());
            // An account the manager does not know passes the status check unchanged. Only a known
            // closed account is dropped.
            if (balanceAccount == null) {
                return clearAcct;
            }
            if (balanceAccount.isClosed()) {
                clearAcct = AccountSpec.EMPTY;
            }
        }
        return clearAcct;
    }

    /**
     * Succeeds only when the rules resolve a non-empty account. Only then are the account name and
     * clearing written to the order.
     */
    private static boolean tryClearingAccount(Order order, String billTo) {
        if (!CollectionUtils.isEmpty(billTo)) {
            Pair lookup =
                    lookupClearingAccount(order, billTo);
            String account = (String) lookup.first();
            Clearing clearingValue =
                    (Clearing) lookup.second();
            if (CollectionUtils.isNotEmpty(account)) {
                order.setClearingAccountName(account);
                order.getAttributes().setClearing(clearingValue);
                return true;
            }
        }
        return false;
    }

    /**
     * The first element of the pair is the account the clearing rules resolve for the order's
     * account, and may be empty. The second is the clearing that was tried.
     */
    private static Pair<String, Clearing> lookupClearingAccount(
            Order order, String billTo) {
        boolean isNative = Tags.IB_CLEARING.getValue()
                .equals(billTo);
        boolean isPta = Tags.PTA_CLEARING.getValue()
                .equals(billTo);
        // any other name is an away clearing firm
        Clearing clearing = !isNative && !isPta
                ? Clearing.getOrCreate(billTo, "Away")
                : Clearing.getOrCreate(TextUtil.EMPTY,
                        isNative ? "IB" : "PTA");
        String cleared = ClearingAccounts.resolveAccountName(
                getSettings().getClearingRules()
                        .resolve(order, clearing),
                order.getAccount());
        return new Pair<>(cleared, clearing);
    }

    /**
     * Each leg takes the clearing from its own contract's order default.
     */
    private static void applyPerLegClearing(Order order) {
        order.setClearing(
                Clearing.getOrCreate(TextUtil.EMPTY,
                        "PerLeg"));
        ClearingProfile[] clearingProfiles = new ClearingProfile[order
                .getComboLegs()
                .size()];
        for (int i = 0; i < clearingProfiles.length; i++) {
            ComboLeg def = order.getComboLegs().get(i);
            clearingProfiles[i] = new ClearingProfile(
                    getOrderDefault(def).getClearing(),
                    def.getLegId());
        }
        order.getClearingProfiles().setProfiles(clearingProfiles);
    }

    /**
     * The allocation is always cleared first, so every early return below leaves it empty. Groups
     * are checked before profiles, so a name that is both is treated as a group.
     */
    private static void applyAccountSpec(Order order, AccountSpec accountSpec) {
        order.getAllocation().clear();
        if (accountSpec.isAll()) {
            if (!isDirectClearing(order)) {
                return;
            }
            order.getAllocation().setAllocationGroup("All");
            return;
        }
        if (getSettings().getAllocationGroups()
                .isGroup(accountSpec.getAccount())) {
            Group group = getSettings().getAllocationGroups().getGroups().get(
                    accountSpec.getAccount());
            if (isDirectClearing(order)) {
                order.getAllocation().setAllocationGroup(accountSpec.getAccount());
                // The "All" group always uses AvailableEquity. Other groups use their default
                // method, or null when the group is not found.
                String method = "All".equalsIgnoreCase(accountSpec.getAccount())
                        ? "AvailableEquity"
                        : group == null ? null : group.getDefaultMethod();
                order.getAllocation().setMethod(method);
            }
            return;
        }
        if (getSettings().getFeatures().isProfilesEnabled()
                && getSettings().getAllocationGroups().isProfile(accountSpec.getAccount())) {
            if (!isRestrictedOrder(order)) {
                return;
            }
            order.getAllocation().setAllocationProfile(accountSpec.getAccount());
            return;
        }
        if (accountSpec.isModel()) {
            // Detached models, and models whose override is blocked, leave the allocation empty.
            if (accountSpec.isDetached() || !hasPortfolioOverride(order)) {
                return;
            }
            order.getAllocation().setAccountSpec(
                    new AccountSpec(getSettings().getAccountManager().getModelAccount(), accountSpec.getModel()));
            return;
        }
        // Virtual specs leave the allocation empty.
        if (!accountSpec.isVirtual()) {
            order.getAllocation().setAccountSpec(accountSpec);
        }
    }

    public static final void applyIbAway(Order order) {
        Clearing clearing = order.getEffectiveClearing();
        String clearingName = clearing.getName();
        // When away is the default, any non-external destination counts as IB. Otherwise only a
        // valid destination does. The clearing name is kept either way.
        boolean hasZeroCommission = getSettings().getAccountManager().isAwayByDefault()
                ? !FixAccounts.isExternal(
                        order.getDestination())
                : FixAccounts.isValid(order.getDestination());
        order.setClearing(
                Clearing.getOrCreate(clearingName,
                        hasZeroCommission ? "IB" : "Away"));
    }

    public static final void clearIbIfSet(Order order) {
        if (TextUtil.equalText(order.getEffectiveClearing().getName(), "IB")) {
            order.setClearing(Clearing.getOrCreate(
                    null, "IB"));
        }
    }

    /**
     * The order matters: clearIbIfSet reads the clearing that applyIbAway just set, so a clearing
     * named "IB" ends up with no name and IB intent.
     */
    public static final void refreshClearing(Order order) {
        applyIbAway(order);
        clearIbIfSet(order);
    }

    public static boolean needsClearingAccount(Contract contract) {
        if (getSettings().isInvestorMode()) {
            return false;
        }
        // Non-standard contracts always need a clearing account. Futures need one when permissions
        // require it, or for exchange-listed spreads whose rule at IBCX or SMART requires it.
        // Options need one only when options are not restricted.
        if (contract.isStandard()) {
            if (contract.getSecType().isFutureType()) {
                return contract.getPermissions()
                        .requiresClearing()
                        || ComboSupport.isSpreadType(contract.getSecType())
                                && contract.isExchangeListed()
                                && (getSettings().getExchangeRules()
                                        .lookup(contract.getSymbol(),
                                                "IBCX",
                                                contract.getCurrency())
                                        .requiresClearing()
                                        || getSettings()
                                                .getExchangeRules()
                                                .lookup(contract.getSymbol(),
                                                        "SMART",
                                                        contract.getCurrency())
                                                .requiresClearing());
            }
            if (!getSettings().getTradingSettings()
                    .isOptionsRestricted()
                    && contract.getSecType()
                            .isOptionType()) {
                return contract.getPermissions()
                        .requiresClearing();
            }
            return false;
        }
        return true;
    }

    /**
     * Clears the clearing, its intent and the clearing account together, so no stale part is left
     * behind.
     */
    public static void resetClearing(Order order) {
        order.getAttributes().setClearing(ClearingAttrib.UNSET);
        order.getAttributes().setClearingIntent(null);
        order.getAttributes().setClearingAccount((String) null);
    }

    /**
     * Same test as isDirectClearing, minus the allocation-disabled setting.
     */
    public static boolean isRestrictedOrder(Order order) {
        return order.getCapabilities().supportsAllocation()
                && (!order.getInstrument().isCombo()
                        || order.getInstrument()
                                .getComboType()
                                .isSameUnderlying());
    }

    public static boolean isDirectClearing(Order order) {
        return !getSettings().isAllocationDisabled()
                && order.getCapabilities().supportsAllocation()
                && (!order.getInstrument().isCombo()
                        || order.getInstrument()
                                .getComboType()
                                .isSameUnderlying());
    }

    /** Whether any account of the session holds a position in the contract. */
    public static boolean isHeldContract(jfix.ExchangeInfo contract) {
        return !jfix.PositionUtils.toPositions(contract).isEmpty();
    }

    public static boolean hasPortfolioOverride(Order order) {
        return (getSettings().getTradingSettings().isModelsEnabled()
                || getSettings().getTradingSettings().isModelsAllowed())
                && !ModelRestrictionSupport
                        .getSupport(order.getInstrument(),
                                order.getAccountSpec(),
                                order.getKind())
                        .isBlocked();
    }

    /**
     * Only SelectableItem passes a method reference. SelectableItem, and GroupItem for the ALL
     * group, replace the spec with the group account. Unchecked GroupItems are skipped.
     */
    public static void submitAllocation(ClearingGroup group, ClearingItem item) {
        AccountSpec spec = item.findSpec(item.getAccount());
        String reference = null;
        // No stored spec: one is built from the account, with the model name only for
        // OptionComboTable items.
        if (spec == null) {
            spec = new AccountSpec(item.getAccount(),
                    item instanceof OptionComboTable ? ((OptionComboTable) item).getModelName()
                            : null);
        }
        if (item instanceof SelectableItem) {
            AllocationMethods$AllocationMethod method = ((SelectableItem) item).getMethod();
            reference = method == null
                    ? null
                    : method.stringRepresentation();
            spec = new AccountSpec(getSettings().getAccountManager().getGroupAccount());
            group.processClearing(
                    item.getKey(),
                    item.getName(),
                    spec,
                    item.getAmount(),
                    item.getRatio(),
                    false,
                    reference);
        } else if (item instanceof GroupItem) {
            if (!item.isChecked()) {
                return;
            }
            if (TextUtil.equalText(
                    item.getGroupName(),
                    Tags.ALL_GROUP.getValue())) {
                spec = new AccountSpec(getSettings().getAccountManager().getGroupAccount());
            }
            group.processClearing(
                    item.getKey(),
                    item.getName(),
                    spec,
                    item.getAmount(),
                    item.getRatio(),
                    false,
                    reference);
        } else {
            group.processClearing(
                    item.getKey(),
                    item.getName(),
                    spec,
                    item.getAmount(),
                    item.getRatio(),
                    false,
                    reference);
        }
    }

    public static boolean isNonDefaultRegion() {
        // The region decides when present. Otherwise the master account's default status does.
        if (getSettings().getRegion() != null) {
            return getSettings().getRegion().isNonDefault();
        }
        return !FixAccounts.isDefault(
                getSettings()
                        .getMasterAccount());
    }

    private static boolean shouldUseClearing(Order order, AccountSpec clearAcct) {
        // Direct-routed orders, blank or invalid accounts, and ineligible order types or
        // instruments never use the default account for clearing.
        return !Order.isDirectRouted(order) && !AccountSpec.isBlank(
                clearAcct)
                && FixAccounts.isValid(
                        clearAcct.getAccount())
                && OrderTypes.allowsAccountClearing(order.getOrderType())
                && OrderRules.isAccountEligible(
                        clearAcct,
                        order.getInstrument());
    }

    static ClientSettings currentSettings() {
        return getSettings();
    }
}
