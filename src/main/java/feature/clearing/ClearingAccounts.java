/*
 * Works out which clearing route and account an order, or an object shaped like one, should use,
 * and builds the clearing text that cells and fields show. Every method is static and reads the
 * shared ClientContext session through getSession. Four resolvers are created the first time they
 * are asked for and kept in static fields until resetResolvers drops them. The central
 * processAccountWith tries a fixed chain of lookups, adjusts the resulting account spec for PTA,
 * trading permission and allocation preferences, and writes the first match into an
 * AccountSelection. The route-list builders at the end fill a ClearingRouteList from the advisor
 * settings through a Checks wrapper.
 */
package feature.clearing;

import feature.clearing.profiles.ClearingProfile;
import feature.clearing.profiles.FinancialValue;
import feature.clearing.ProfileProvider;

import feature.pnl.DailyPnLManager;

import jalrotor.def.AccountSpec;
import jalrotor.def.MoneyMasterPTAAccountSpec;
import jalrotor.def.WealthManagerPTAAccountSpec;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jfa.groups.ListOfAccts;

import jfix.ColumnFilter;
import jfix.AccountAdditionInfo;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.GroupRules;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.pcttoggle.PercentQtyToggle;

import twslaunch.iserver.IServerConnection;
import twslaunch.jutils.Checks;

public class ClearingAccounts {

    /**
     * Fetches the context singleton on every call, so each session read sees whatever instance
     * ClientContext holds at that moment.
     */
    private static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /**
     * The getters below create these on first request and return them typed as ClearingEvent; each
     * one is shared until resetResolvers clears it.
     */
    private static PrimaryResolver primaryResolver = null;
    private static PaneState secondaryResolver = null;
    private static ComboOrder tertiaryResolver = null;
    private static EntryFilter fallbackResolver = null;

    public static ClearingEvent getPrimaryResolver() {
        if (primaryResolver == null) {
            primaryResolver = new PrimaryResolver();
        }

        return primaryResolver;
    }

    public static ClearingEvent getSecondaryResolver() {
        if (secondaryResolver == null) {
            secondaryResolver = new PaneState();
        }

        return secondaryResolver;
    }

    public static ClearingEvent getTertiaryResolver() {
        if (tertiaryResolver == null) {
            tertiaryResolver = new ComboOrder();
        }

        return tertiaryResolver;
    }

    public static ClearingEvent getFallbackResolver() {
        if (fallbackResolver == null) {
            fallbackResolver = new EntryFilter();
        }

        return fallbackResolver;
    }

    /**
     * After this call, each getter builds a new instance on its next use, while references already
     * handed out keep pointing at the old objects.
     */
    public static void resetResolvers() {
        primaryResolver = null;
        secondaryResolver = null;
        tertiaryResolver = null;
        fallbackResolver = null;
    }

    /**
     * The clearing part of a field's text: the names of the display's clearing profiles joined
     * with "/", else the code of the profile's default clearing.
     */
    public static String formatSecondary(ClearingProfile2 profile, ClearingProfile2 displayConfig) {
        // displayConfig must be non-null, but its profile array may be null. Example: profiles
        // whose clearings are short name "A", name "Beta" with no short name, and a none clearing
        // give "A/Beta". When nothing is joined, the default clearing's code is used instead.
        StringBuilder path = new StringBuilder();
        FinancialValue[] profiles = displayConfig.getProfiles();
        for (int index = 0; profiles != null && index < profiles.length; ++index) {
            Clearing clearing = profiles[index].getClearing();
            if (clearing == null || clearing.isNone()) {
                continue;
            }
            if (path.length() > 0) {
                path.append("/");
            }
            path.append(StringUtils.isEmpty(clearing.getShortName()) ? clearing.getName() : clearing.getShortName());
        }
        if (path.length() > 0) {
            return path.toString();
        }
        ClearingStatus status = profile.getDefaultClearing();
        return status == null ? StringUtils.EMPTY : StringUtils.nullToEmpty(status.getCode());
    }

    /**
     * The text a clearing cell shows for the order cleared through the clearing: the clearing's
     * short name (its name when it has none), followed by " / " and the order's clearing account
     * when one is set; null for no clearing.
     */
    public static String format(Order order, Clearing clearing) {
        // A missing or none clearing gives null rather than an empty string, so callers can tell
        // "no clearing" apart from a clearing with a blank name.
        if (clearing == null || clearing.isNone()) {
            return null;
        }
        String name = StringUtils.isEmpty(clearing.getShortName()) ? clearing.getName() : clearing.getShortName();
        if (order != null && order.hasClearingAccount()) {
            // Example: short name "X" with clearing account "123" gives "X / 123"; nullToEmpty
            // keeps a null name from printing as "null".
            return StringUtils.nullToEmpty(name) + " / " + order.getClearingAccount();
        }
        return name;
    }

    /** Whether the combo's selection is a clearing route (an entry of a route list) rather than an account. */
    public static boolean hasRoutingSelection(javax.swing.JComboBox<?> combo) {
        return combo != null && combo.getSelectedItem() instanceof ClearingStatus;
    }

    /**
     * displayConfig must be non-null; its profiles decide how a multi-profile clearing is spelled
     * out.
     */
    public static String describeClearing(ThreadStateGuard orderLike, ClearingProfile2 displayConfig) {
        return describeClearingProfiles(orderLike, displayConfig.getProfiles());
    }

    /**
     * Checks run in a fixed order: away clearing, then IB clearing, then PTA return fixed text.
     * Next, a multi-profile clearing with no saved profile is spelled out profile by profile.
     * Every other case resolves a single item's label, which may be null.
     */
    public static String describeClearingProfiles(ThreadStateGuard orderLike, FinancialValue[] profiles) {
        ThreadStateGuard cb = orderLike;
        if (orderLike.isAwayClearing()) {
            return Tags.AWAY_CLEARING.getText();
        } else {
            Clearing clearing = cb.getClearing();
            if (clearing != null) {
                if (clearing.isIbClearing()) {
                    return Tags.IB_CLEARING.getText();
                }

                if (clearing.isPta()) {
                    return "PTA";
                }
            }

            // An empty profile name skips the settings lookup entirely; a name not found in the
            // settings also leaves profile null and so falls into the same branches as no name.
            boolean treatAsOwner = StringUtils.isEmpty(orderLike.getClearingProfileName());
            ClearingProfile profile = treatAsOwner ? null : ClientContext.getInstance().getSettings().getClearingProfiles().find(orderLike.getClearingProfileName());
            String accountName = orderLike.getAccountSpec().getAccountName();
            String account;
            // A null profile array cannot be spelled out, so the generic multiple-clearing text is
            // returned.
            if (clearing != null && clearing.isMultiProfile() && profile == null) {
                if (profiles == null) {
                    return Tags.MULTIPLE_CLEARING.getText();
                } else {
                    // joins the label of every profile, e.g. "A/B"
                    StringBuilder path = new StringBuilder();
                    FinancialValue[] entries = profiles;
                    int count = entries.length;

                    for(int index = 0; index < count; ++index) {
                        FinancialValue profile2 = entries[index];
                        account = null;
                        Clearing profile3 = profile2.getClearing();
                        // The per-profile resolver is asked only when it differs from the order's
                        // own logic, so an item label is preferred over the plain clearing name.
                        ClearingEvent profileResolver = orderLike.getClearingLogic().forProfile(profile2);
                        if (profileResolver != orderLike.getClearingLogic()) {
                            ClearingItem profileItem = profileResolver.findItem(accountName, profile3, orderLike.getGroupName());
                            account = profileItem == null ? null : profileItem.getLabel();
                        }

                        // With no item label, the clearing's short name (or its name) is used; a
                        // missing or none clearing yields an empty string, which the check below
                        // leaves out of the path.
                        if (account == null) {
                            if (profile3 == null || profile3.isNone()) {
                                account = StringUtils.EMPTY;
                            } else {
                                account = StringUtils.isEmpty(profile3.getShortName()) ? profile3.getName() : profile3.getShortName();
                            }
                        }

                        if (StringUtils.isNotEmpty(account)) {
                            if (path.length() > 0) {
                                path.append("/");
                            }

                            path.append(account);
                        }
                    }

                    if (path.length() > 0) {
                        return path.toString();
                    }

                    // Reached when every profile produced an empty label.
                    return Tags.MULTIPLE_CLEARING.getText();
                }
            } else {
                ClearingItem match = null;
                // A saved profile that exists in the settings is resolved through ProfileProvider
                // first; the clearing logic below is the fallback for it and the only path without
                // one.
                if (profile != null) {
                    match = ProfileProvider.resolve(accountName, orderLike.getRouteData(), orderLike.getClearingProfileName(), orderLike.getClearingLogic(), orderLike.getRouteOptions());
                }

                if (match == null) {
                    // A null clearing logic yields no match, so the method returns null instead of
                    // throwing.
                    match = orderLike.getClearingLogic() == null ? null : orderLike.getClearingLogic().findItem(orderLike.getAccountSpec().getAccountName(), clearing, orderLike.getGroupName());
                }

                return match == null ? null : match.getLabel();
            }
        }
    }

    public static boolean hasAccountFor(ThreadStateGuard orderLike, String account) {
        return hasRoute(orderLike.getClearingLogic(), orderLike.getClearing(), account, orderLike.getGroupName());
    }

    /**
     * handle is the account name and owner the group name; clearinglogic must be non-null.
     */
    public static boolean hasRoute(ClearingEvent clearinglogic, Clearing profile, String handle, String owner) {
        return clearinglogic.findItem(handle, profile, owner) != null;
    }

    /**
     * Differs from requiresAlternateAccount only in its last test: more than one account here, at
     * least one there. So whenever this returns true, requiresAlternateAccount does as well.
     */
    public static boolean requiresSpecialAccount(ThreadStateGuard orderLike) {
        return hasSeveralProfiles(orderLike) || needsGroupChoice(orderLike) || needsAwayGroupAccount(orderLike) || hasSeveralAccounts(orderLike);
    }

    public static boolean requiresAlternateAccount(ThreadStateGuard orderLike) {
        return hasSeveralProfiles(orderLike) || needsGroupChoice(orderLike) || needsAwayGroupAccount(orderLike) || hasAnyAccount(orderLike);
    }

    private static boolean hasSeveralAccounts(ThreadStateGuard orderLike) {
        // The flag passed along is true when the order names a group, so accountsFor can count
        // group accounts differently from single-account ones.
        return orderLike.getClearingLogic().accountsFor(orderLike.getAccountSpec().getAccountName(), StringUtils.isNotEmpty(orderLike.getGroupName())).size() > 1;
    }

    private static boolean hasAnyAccount(ThreadStateGuard orderLike) {
        return orderLike.getClearingLogic().accountsFor(orderLike.getAccountSpec().getAccountName(), StringUtils.isNotEmpty(orderLike.getGroupName())).size() > 0;
    }

    private static boolean needsGroupChoice(ThreadStateGuard orderLike) {
        // A group choice is needed only for a master or group account, a group the registry does
        // not exclude, and more than one book for that group.
        return isAdvisorContext(orderLike) && isGroupAllowed(orderLike) && hasSeveralGroupAccounts(orderLike);
    }

    private static boolean needsAwayGroupAccount(ThreadStateGuard orderLike) {
        return isAdvisorContext(orderLike) && isGroupAllowed(orderLike) && hasSingleGroupAccount(orderLike) && orderLike.isAwayClearing();
    }

    private static boolean hasSingleGroupAccount(ThreadStateGuard orderLike) {
        // The flag is true when the group name is empty; the registry is asked for the group even
        // then.
        return orderLike.getClearingLogic().booksFor(getSession().getAccountRegistry().getGroup(orderLike.getGroupName()), StringUtils.isEmpty(orderLike.getGroupName())).size() == 1;
    }

    private static boolean hasSeveralGroupAccounts(ThreadStateGuard orderLike) {
        return orderLike.getClearingLogic().booksFor(getSession().getAccountRegistry().getGroup(orderLike.getGroupName()), StringUtils.isEmpty(orderLike.getGroupName())).size() > 1;
    }

    private static boolean isGroupAllowed(ThreadStateGuard orderLike) {
        return !getSession().getAccountRegistry().isExcluded(orderLike.getGroupName());
    }

    private static boolean isAdvisorContext(ThreadStateGuard orderLike) {
        return AccountAdditionInfo.isMasterAccount(orderLike.getAccountSpec().getAccountName()) || StringUtils.isGroupAccount(orderLike.getAccountSpec());
    }

    private static boolean hasSeveralProfiles(ThreadStateGuard orderLike) {
        // Several profiles matter only when no group is set; a group order never counts here,
        // whatever profileCount returns.
        return StringUtils.isEmpty(orderLike.getGroupName()) && orderLike.getClearingLogic().profileCount() > 1;
    }

    /**
     * Only orders whose clearing attribute is ENABLED are tried. The order is both the source and
     * the selection target, so a successful check also writes the chosen account into the order.
     * Session state decides the read-only, group and lock flags.
     */
    public static boolean isEligibleOrder(Order aOrder) {
        if (aOrder.getAttributes().getClearingAttrib() != ClearingAttrib.ENABLED) {
            return false;
        } else {
            boolean supportsClearing = processAccountWith(aOrder, aOrder, shouldIgnoreAccount(aOrder), GroupRules.DEFAULT.appliesTo(aOrder.getOrigin()), aOrder.allowsGenericAccount(), IServerConnection.getInstance().isLockingEnabled());
            return supportsClearing;
        }
    }

    /**
     * Same as isEligibleOrder, except the caller's isAway replaces shouldIgnoreAccount as the
     * read-only flag and the order is never locked.
     */
    public static boolean isEligibleOrderWith(Order order, boolean isAway) {
        if (order.getAttributes().getClearingAttrib() != ClearingAttrib.ENABLED) {
            return false;
        } else {
            boolean supportsClearing = processAccountWith(order, order, isAway, GroupRules.DEFAULT.appliesTo(order.getOrigin()), order.allowsGenericAccount(), false);
            return supportsClearing;
        }
    }

    /**
     * Defaults: read-only lookups, order context on, no generic fallback, no locking.
     */
    public static boolean processAccount(ThreadStateGuard orderLike, AccountSelection storedAccount) {
        return processAccountWith(orderLike, storedAccount, true, true, false, false);
    }

    public static boolean processAccountWith(ThreadStateGuard orderLike, AccountSelection storedAccount, boolean applyReadOnlyLocks, boolean skipVerification) {
        return processAccountWith(orderLike, storedAccount, applyReadOnlyLocks, true, skipVerification, false);
    }

    /**
     * Returns true and writes to storedAccount only when some step yields a mapping; on false,
     * storedAccount is left untouched. Later steps can overwrite an earlier match: the model
     * route, the PTA master override and the spec adjustments all replace what came before.
     */
    private static boolean processAccountWith(ThreadStateGuard orderLike, AccountSelection storedAccount, boolean applyReadOnlyLocks, boolean isOrderContext, boolean skipVerification, boolean lockOrder) {
        String account = orderLike.getAccountSpec().getAccountName();
        // The group name takes part only in order context; otherwise the lookups run as if no
        // group were set.
        String appliedAccount = isOrderContext ? orderLike.getGroupName() : StringUtils.EMPTY;
        // an unknown account without a group is looked up by its stripped or normalized name
        String formattedAccount = !orderLike.getClearingLogic().isKnownAccount(account) && StringUtils.isEmpty(appliedAccount) && !skipVerification
                ? (ClearingDefaults.hasGenericMarker(account) ? ClearingDefaults.stripGenericMarker(account) : ClearingDefaults.normalizeAccount(account))
                : account;
        // From here on, account holds the possibly normalized name, but the spec checks and the
        // model lookup below still read the raw name from the spec.
        account = formattedAccount;
        ClearingItem profileRoute = null;

        // Accounts whose spec marks them as IB-, away- or PTA-cleared start from a fixed item,
        // before any logic lookup.
        if(orderLike.getAccountSpec().isIbCleared()) {
            profileRoute = ClearingModel.ibClearingItem();
        } else if(orderLike.getAccountSpec().isAwayCleared()) {
            profileRoute = ClearingModel.awayClearingItem();
        } else if(orderLike.getAccountSpec().isPtaCleared()) {
            profileRoute = ClearingModel.ptaClearingItem();
        }

        // A model name replaces any fixed item with the IB route for "All", even when that lookup
        // returns null.
        if (orderLike.getAccountSpec().getModelName() != null) {
            profileRoute = orderLike.getClearingLogic().findRoute(orderLike.getAccountSpec().getAccountName(), StringUtils.EMPTY, "IB", "All");
        }

        if (profileRoute == null) {
            profileRoute = orderLike.getClearingLogic().findItem(account, orderLike.getClearing(), appliedAccount);
        }

        // The generic fallback is tried only when verification is skipped, which is the same flag
        // that kept the name unnormalized above.
        if (profileRoute == null && skipVerification) {
            profileRoute = orderLike.getClearingLogic().findGeneric(account);
        }

        // With read-only locks on, script is null, so both the account-rule match and findByName
        // receive a null name.
        String script = applyReadOnlyLocks ? null : account;
        ClientContext session = getSession();
        ClearingItem mapping = profileRoute;
        if (mapping == null) {
            mapping = session.getSettings().getAccountRules().match(orderLike, script);
        }

        if (mapping == null) {
            mapping = orderLike.getClearingLogic().findByName(script);
        }

        if (mapping == null) {
            mapping = orderLike.getClearingLogic().findRoute(account, StringUtils.EMPTY, "IB", appliedAccount);
        }

        if (mapping == null) {
            mapping = orderLike.getClearingLogic().findRoute(account, StringUtils.EMPTY, "PTA", appliedAccount);
        }

        // With PTA enabled and the account equal to the advisor master, the result is replaced
        // even if a route was found: away-default orders that are not stocks get the away item,
        // and otherwise PTA-default sessions get the PTA item.
        if (session.getFeatures().isPtaEnabled()) {
            boolean subaccountTemplate = StringUtils.areEqual(session.getAdvisorSettings().getMasterAccount(), account);
            if (subaccountTemplate) {
                subaccountTemplate = session.getAdvisorSettings().isPtaDefault();
                if(session.getAdvisorSettings().isAwayDefault() && orderLike.getSecType() != ColumnFilter.STOCKS) {
                    mapping = ClearingModel.awayClearingItem();
                } else if(subaccountTemplate) {
                    mapping = ClearingModel.ptaClearingItem();
                }
            }
        }

        // Last resort. For a group, the first book's item for that group is used. A group with no
        // books is looked up by level when the level is 30 (a model), else by name. Example: a
        // group registered as a model has level 30 and goes through byLevel.
        if (mapping == null) {

            boolean isFamilyOfAccounts = StringUtils.isNotEmpty(appliedAccount);
            if (isFamilyOfAccounts) {
                ListOfAccts tlist = session.getAccountRegistry().getGroup(appliedAccount);
                List beans = orderLike.getClearingLogic().booksFor(tlist, StringUtils.isEmpty(appliedAccount));
                if (beans.size() != 0) {
                    mapping = ((Book)beans.get(0)).itemFor(appliedAccount, getAccountLevel(appliedAccount));
                } else {
                    int level = getAccountLevel(appliedAccount);
                    if (level == 30) {
                        mapping = AccountLookup.byLevel(appliedAccount, getAccountLevel(appliedAccount));
                    } else {
                        mapping = AccountLookup.byName(appliedAccount);
                    }
                }
            } else {
                // Without a group, the first clearing item whose account name equals the
                // normalized account wins.
                for(int index = 0; index < orderLike.getClearingLogic().size(); ++index) {
                    ClearingItem clitem = orderLike.getClearingLogic().itemAt(index);
                    if (StringUtils.areEqual(clitem.getAccountName(), account)) {
                        mapping = clitem;
                        break;
                    }
                }
            }
        }

        if (mapping == null) {
            return false;
        } else {
            // Spec type follows the item class: a PTA item with the PTA feature gives a
            // MoneyMaster PTA spec, and a LimitedTextDocument item with the feature gives a
            // WealthManager PTA spec. Without the feature, every path ends in a plain AccountSpec
            // carrying the spec's model name.
            AccountSpec profile = null;
            if (mapping instanceof PtaClearingItem) {
                if (session.getFeatures().isPtaEnabled()) {
                    profile = new MoneyMasterPTAAccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                } else if (mapping instanceof LimitedTextDocument) {
                    if (session.getFeatures().isPtaEnabled()) {
                        profile = new WealthManagerPTAAccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                    } else {
                        profile = new AccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                    }
                } else {
                    profile = new AccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                }
            } else if (mapping instanceof LimitedTextDocument) {
                if (session.getFeatures().isPtaEnabled()) {
                    profile = new WealthManagerPTAAccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                } else {
                    profile = new AccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
                }
            } else {
                profile = new AccountSpec(mapping.getAccountName(), orderLike.getAccountSpec().getModelName());
            }

            // An advisor group whose registry uses the default spec discards the spec built above.
            if (getSession().getAccountRegistry().isAdvisorAccount(appliedAccount) && getSession().getAccountRegistry().usesDefaultSpec()) {
                profile = AccountSpec.DEFAULT;
            }

            // For allocation method AVGCOST the trading-permission check is skipped; otherwise a
            // named account the user cannot trade falls back to DEFAULT.
            boolean advisorLevel = "AVGCOST".equals(orderLike.getAllocationMethod());
            if (!advisorLevel) {
                if (profile.hasAccount()) {
                    if (!session.getPermissions().canTrade(profile.getAccountName())) {
                        profile = AccountSpec.DEFAULT;
                    }
                }
            }

            // The flag is reused here for the allocation preference. The net effect below is that
            // showNwResult is true only when allocation preferences are enabled and auto-apply is
            // off.
            advisorLevel = session.getSettings().getAllocationPrefs().isEnabled();

            boolean showNwResult;
            if (!advisorLevel) {
                showNwResult = false;
            } else {
                showNwResult = session.getSettings().getAllocationPrefs().isAutoApply();
                if (!showNwResult) {
                    showNwResult = true;
                } else {
                    showNwResult = false;
                }
            }

            // ALTERNATE replaces whatever spec was chosen, including DEFAULT, but only for real
            // Order objects whose kind is not a model kind.
            boolean useAlternate = showNwResult
                    && orderLike instanceof Order
                    && allowsAlternateSpec((Order) orderLike);

            if (useAlternate) {
                profile = AccountSpec.ALTERNATE;
            }

            // Daily P&L is refreshed when the mapping's group name is known either as an account
            // group or as a profile; both cases make the same update call.
            String clist = mapping.getGroupName();
            if (session.getPnlSettings().isDailyPnlEnabled() && StringUtils.isNotEmpty(clist)) {
                if (session.getAccountRegistry().getAccountGroups().findGroup(clist) != null) {
                    DailyPnLManager.update(session, PercentQtyToggle.forAccount(clist), session.getUiContext().getFrame(), false);
                } else if (session.getAccountRegistry().getAccountGroups().findProfile(clist) != null) {
                    DailyPnLManager.update(session, PercentQtyToggle.forAccount(clist), session.getUiContext().getFrame(), false);
                }
            }

            // Applies clearing firm, group, spec, clearing account and extras in one call, passing
            // lockOrder through so the caller decides whether the order is locked.
            storedAccount.select(mapping.getClearingFirm(), mapping.getGroupName(), profile, mapping.getClearingAccount(), mapping.getExtras(), true, null, lockOrder);
            return true;
        }
    }

    /**
     * Returns the matched item's clearing account, not its name; a null clearing logic gives null.
     * With strictMatchOnly, only the name lookup is tried and the scan is skipped.
     */
    public static String findAccountName(Order orderLike, boolean strictMatchOnly) {
        if (orderLike.getClearingLogic() == null) {
            return null;
        }

        String account = orderLike.getAccountSpec().getAccountName();

        ClearingItem profileRoute = orderLike.getClearingLogic().findByName(account);

        if (!strictMatchOnly && profileRoute == null) {
            for(int index = 0; index < orderLike.getClearingLogic().size(); ++index) {
                ClearingItem clitem = orderLike.getClearingLogic().itemAt(index);
                if (StringUtils.areEqual(clitem.getAccountName(), account)) {
                    profileRoute = clitem;
                    break;
                }
            }
        }

        return profileRoute == null
                ? null
                : profileRoute.getClearingAccount();
    }

    private static boolean allowsAlternateSpec(Order order) {
        // Excludes the two named model kinds and anything else OrderKind classes as a model kind.
        return order.getKind() != OrderKind.MODEL && order.getKind() != OrderKind.MODEL_REBALANCE && !OrderKind.isModelKind(order.getKind());
    }

    /**
     * True only when the session is not view-only, not simulated and has multi-clearing off, and
     * the order is not FOREIGN.
     */
    public static boolean shouldIgnoreAccount(Order order) {
        return !getSession().isViewOnly() && !getSession().isSimulated() && !getSession().isMultiClearingEnabled() && order.getKind() != OrderKind.FOREIGN;
    }

    /**
     * Gives 30 when the name is a registered model, 20 for "All" or a registered group, and 7777
     * for anything else; the model check runs first, so a name that is both a model and a group
     * gets 30.
     */
    public static int getAccountLevel(String accountDisplayName) {
        return getSession().getAccountRegistry().getModelRegistry().find(accountDisplayName) != null
                ? 30
                : ("All".equals(accountDisplayName)
                || getSession().getAccountRegistry().getGroupRegistry().find(accountDisplayName) != null
                ? 20
                : 7777);
    }

    /**
     * Tries the name as given first. After that, exactly one variant is tried: the stripped name
     * when it carries the generic marker, else the normalized name. null means no variant has a
     * route.
     */
    public static String resolveAccountName(ThreadStateGuard orderLike, String account) {
        if (hasAccountFor(orderLike, account)) {
            return account;
        } else if (!ClearingDefaults.hasGenericMarker(account)) {
            String candidate = ClearingDefaults.normalizeAccount(account);
            if (hasAccountFor(orderLike, candidate)) {
                return candidate;
            }
            return null;
        } else {
            String candidate = ClearingDefaults.stripGenericMarker(account);
            if (hasAccountFor(orderLike, candidate)) {
                return candidate;
            }
            return null;
        }
    }

    /**
     * IB or local clearing gives an empty string, while multi-clearing being off gives null, so
     * callers can tell these apart. The order default is read first only when the clearing uses
     * it; otherwise, or when it is empty, the clearing logic's item is tried.
     */
    public static String resolveDefaultAccount(ThreadStateGuard orderLike, OrderDefault displayConfig) {
        Clearing profile = orderLike.getClearing();
        if (profile != null && (profile.isIbClearing() || profile.isLocal())) {
            return StringUtils.EMPTY;
        } else {
            String account = null;
            if (getSession().isMultiClearingEnabled()) {
                if (profile != null && profile.usesOrderDefault() && displayConfig != null) {
                    account = displayConfig.getAccountDefaults().getAccount();
                }

                if (StringUtils.isEmpty(account)) {
                    ClearingEvent clearinglogic = orderLike.getClearingLogic();
                    if (clearinglogic != null && profile != null && !profile.isNone()) {
                        ClearingItem mapping = clearinglogic.findItem(orderLike.getAccountSpec().getAccountName(), profile, orderLike.getGroupName());
                        if (mapping != null) {
                            boolean helperOnly = false;
                            // A manual or preferred item with an empty clearing account does not
                            // replace the value, so whatever the order default held, possibly
                            // empty, is returned.
                            if (mapping.isManual()) {
                                helperOnly = StringUtils.isEmpty(mapping.getClearingAccount());
                            } else if (mapping.isPreferred()) {
                                helperOnly = StringUtils.isEmpty(mapping.getClearingAccount());
                            }

                            if (!helperOnly) {
                                account = mapping.getClearingAccount();
                            }
                        }
                    }
                }
            }

            return account;
        }
    }

    /**
     * True when multi-clearing is on and the logic has items, unless the only item is optional.
     * Example: one optional item gives false; one required item or any two items give true.
     */
    public static boolean hasSingleAccountOption(Order orderLike) {
        return getSession().isMultiClearingEnabled() && orderLike.getClearingLogic() != null && orderLike.getClearingLogic().size() > 0 && (orderLike.getClearingLogic().size() != 1 || !orderLike.getClearingLogic().itemAt(0).isOptional());
    }

    /**
     * Each builder returns a new list that stays empty without advisor settings. The primary list
     * is loaded through loadPrimary, while the secondary and tertiary lists both go through load.
     */
    private static ClearingRouteList buildPrimaryRoutes() {

        ClearingRouteList traders = new ClearingRouteList();
        if(getSession().hasAdvisorSettings()) {
            getSession().getAdvisorSettings().loadPrimary(wrapRoutes(traders));
        }
        return traders;
    }

    private static ClearingRouteList buildSecondaryRoutes() {

        ClearingRouteList traders = new ClearingRouteList();
        if(getSession().hasAdvisorSettings()) {
            getSession().getAdvisorSettings().load(wrapRoutes(traders));
        }
        return traders;
    }

    private static ClearingRouteList buildTertiaryRoutes() {

        ClearingRouteList traders = new ClearingRouteList();
        if(getSession().hasAdvisorSettings()) {
            getSession().getAdvisorSettings().load(wrapRoutes(traders));
        }
        return traders;
    }

    /**
     * Protected hook that wraps the list in a RouteListFiller, which the advisor settings fill as
     * they load.
     */
    protected static Checks wrapRoutes(ClearingRouteList traders) {
        return new RouteListFiller(traders);
    }

    private static ClearingRouteList buildRoutesList() {

        ClearingRouteList traders = new ClearingRouteList();
        if(getSession().hasAdvisorSettings()) {
            // Group routes use a dividendsSplitsKey wrapper instead of wrapRoutes.
            getSession().getAdvisorSettings().loadGroups(new dividendsSplitsKey(traders));
        }
        return traders;
    }

    /**
     * Rows added depend on the generic marker, restricted routing and allocations. Example: a
     * marked name, unrestricted routing, allocations on and list "A,B" give an Away row, a row
     * with the flag set, then rows A and B. An unmarked name gets only the flagged row, and only
     * when routing is unrestricted.
     */
    private static void addRoutesFor(ClearingRouteList traders, String accountName) {
        boolean hasAllocations = getSession().hasAdvisorSettings() && getSession().getAdvisorSettings().hasAllocations();

        boolean routeToAll = ClearingDefaults.hasGenericMarker(accountName);

        boolean activeOnly;

        activeOnly = !getSession().isRestrictedRouting();

        boolean withIbRow = activeOnly;
        if (routeToAll) {
            traders.add(new ClearingStatus(accountName, StringUtils.EMPTY, "Away", false, false, StringUtils.EMPTY));
        }

        if((withIbRow && !routeToAll)) {
            traders.add(new ClearingStatus(accountName, StringUtils.EMPTY, "", true, false, StringUtils.EMPTY));
        }

        if ((withIbRow && routeToAll) && hasAllocations) {
            traders.add(new ClearingStatus(accountName, StringUtils.EMPTY, "", true, false, StringUtils.EMPTY));
        }

        if (hasAllocations && routeToAll && getSession().getAllocationList() != null) {
            StringTokenizer tok = new StringTokenizer(getSession().getAllocationList(), ",");

            while(tok.hasMoreTokens()) {
                String ftpAlloc = tok.nextToken();
                if (StringUtils.isNotEmpty(ftpAlloc)) {
                    traders.add(new ClearingStatus(accountName, ftpAlloc, ftpAlloc, false, false, StringUtils.EMPTY));
                }
            }
        }
    }

    /**
     * True for a futures contract, or for a combo whose first leg is a future or future option; a
     * combo with no legs is false. Example: a combo whose first leg is a future option passes even
     * if later legs are stocks.
     */
    public static boolean isSupportedOrder(Contract2 orderLike) {
        List supportedTypes = Arrays.asList(ColumnFilter.FUTURES, ColumnFilter.FUTURE_OPTIONS);
        return ColumnFilter.FUTURES.equals(orderLike.getSecType()) || orderLike.isCombo() && orderLike.getLegs().size() > 0 && supportedTypes.contains(orderLike.getLegs().get(0).getSecType());
    }

    /**
     * routesForPrimary uses the tertiary builder, routesForSecondary the primary builder and
     * routesForTertiary the secondary builder; each call builds a new list.
     */
    static ClearingRouteList routesForPrimary() {
        return buildTertiaryRoutes();
    }

    static ClearingRouteList routesForSecondary() {
        return buildPrimaryRoutes();
    }

    static ClearingRouteList routesForTertiary() {
        return buildSecondaryRoutes();
    }

    /**
     * Adds the rows for one account to a list the caller already owns.
     */
    static void addRoutes(ClearingRouteList snapShot, String accountDisplayName) {
        addRoutesFor(snapShot, accountDisplayName);
    }

    static ClearingRouteList routesForList() {
        return buildRoutesList();
    }
}
