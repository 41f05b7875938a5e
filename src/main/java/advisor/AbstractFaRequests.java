/*
 * Answers allocation questions for advisor orders and fills the allocation controls in the order
 * UI. Results come from three caches: user groups, account lists and positions per account group.
 * Permission checks, combo filling and row refreshes read the user-group cache through lookup.
 * Position-based share sizes follow a chain of calls: needsAllocation, then an account-list or
 * position request, then parseFraction, which turns a percentage and the cached position quantity
 * into a signed Fraction. Incoming proxy messages go through dispatch to handlers registered by
 * code in the handlers map.
 */
package advisor;

import ia.ExerciseRules;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import jalrotor.models.Callback;
import jalrotor.models.Callbacks;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import feature.bonddesk.BondRow;

import fa.allocations.AllocationParams;
import fa.allocations.ChameleonParams;

import jfix.AccountAdditionInfo;
import jfix.FixMessageBase;
import jfix.FixParsing;
import jfix.FixFieldReader;
import jfix.ProxyMessage;

import ji18n.Language;

import talnozo.Fraction;

import veldaren.ComboHeader;
import veldaren.GroupedComboBox;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.StringChecks;

public abstract class AbstractFaRequests<T extends FixMessageBase> implements PortfolioObserver {

    private static final Logger logger = LogManager.getLogger(AbstractFaRequests.class);

    /**
     * Handed to every FixFieldReader that dispatch builds.
     */
    private static final List<Integer> retryCodes =
            Arrays.asList(6160,
                    6161,
                    6159,
                    6095
            );

    public static final String blankIndent = "       ";
    public static final String AVAILABLE_EQUITY = "AvailableEquity";
    public static final String notAvailable = Language.get("O_NA");
    public static final String profileTag = Tags.PROFILE.getValue();
    public static final String groupTag = Tags.GROUP.getValue();

    /**
     * Keyed by the value of tag 6556 in an incoming message; filled by other classes through
     * handlersOf.
     */
    private final HashMap<String, jutils.MessageHandler<FixFieldReader>> handlers = new HashMap<>();

    /**
     * Both caches get the largest long as their lifetime argument, and each has a loader that
     * holds this instance.
     */
    private final jutils.ExpiringCache<RequestKey, GroupedAllocationParams> userGroupCache =
            new jutils.ExpiringCache<>(Long.MAX_VALUE, new ControllerKey(this));
    private final jutils.ExpiringCache<RequestKey, CommaSeparatedParams> accountListCache =
            new jutils.ExpiringCache<>(Long.MAX_VALUE, new AccountListLoader(this));
    /**
     * The loader gets 2 * 60 * 1_000 = 120000 milliseconds.
     */
    private final jutils.ExpiringCache<AccountGroupKey, Map<Integer, ExerciseRules>> positionCache =
            new PositionLoader(this, 2 * 60 * 1_000L, new AccountSpecRegistry(null)); /* 2 minute pulse */

    protected abstract T newRecord(String accountId, String comma);

    protected abstract T newRecordWith(String accountId, String comma, String display, String internal);
    protected abstract boolean applyRecord(T record, AllocationData profile);

    public abstract AllocationParams paramsFor(Order order);

    public abstract AllocationParams paramsForPosition(TableRow order);

    public static final ClientContext getSettings() {
        return ClientContext.getInstance();
    }


    protected abstract String getTitle();

    protected abstract boolean supportsAllocations();

    public GroupedAllocationParams lookup(String accountId, String oldGroup) {
        return userGroupCache.get(new RequestKey(accountId, oldGroup));
    }

    /**
     * A handler found for the code only runs when the message has no tag 58 text. When text is
     * present it becomes the handler's key instead. Messages without a code are dropped silently.
     */
    public void dispatch(ProxyMessage message) {
        FixFieldReader reader = new FixFieldReader(retryCodes);
        FixParsing.parse(reader, message.getBody());
        String topic = reader.getString(58);
        String code = reader.getString(6556);
        if (!StringUtils.hasText(code)) {
            return;
        }
        jutils.MessageHandler<FixFieldReader> handler = handlers.get(code);

        if (handler != null) {
            if (StringUtils.hasText(topic)) {
                handler.setKey(topic);
                return;
            }
            handler.execute(reader);
            return;
        }
        if (StringUtils.hasText(topic)) {
            logUnhandled(topic);
        }
        logger.info(" No handler for {}", code);
    }

    /**
     * Blank text is ignored. Otherwise the text is logged, and it is also added to the default
     * context when the current context reports it is not handled.
     */
    private static void logUnhandled(String s) {
        if (!StringUtils.hasText(s)) {
            return;
        }
        logger.info(s);
        if (!ClientContext.getInstance().isHandled())
            StringUtils.addTo(ClientContext.getDefaultContext(), s);
    }

    /**
     * Holds exactly when findValue gives a non-null group.
     */
    @Override
    public final boolean isAllowed(String allocationGroup, String oldGroup, String accountId) {
        return findValue(allocationGroup, oldGroup, accountId) != null;
    }

    /**
     * Gives back the requested group unchanged when the cached params for (accountId, oldGroup)
     * mark it visible; any missing input or cache entry gives null.
     */
    public String findValue(String allocationGroup, String oldGroup, String accountId) {
        if (StringUtils.isBlank(accountId)) {
            return null;
        }
        GroupedAllocationParams allowed = lookup(accountId, oldGroup);
        if (allowed == null) {
            return null;
        }
        if (allowed.isVisibleGroup(allocationGroup)) {
            return allocationGroup;
        }
        return null;
    }

    /**
     * The lookup key is built from (oldGroup, accountId) in that order, and the group must be
     * active, not just visible.
     */
    public boolean isFlagSet(String allocationGroup, String oldGroup, String accountId) {
        if (StringUtils.isBlank(oldGroup)) {
            return false;
        }
        GroupedAllocationParams allowed = lookup(oldGroup, accountId);
        if (allowed == null) {
            return false;
        }
        return allowed.isGroupActive(allocationGroup);
    }

    public boolean hasEntry(String allocationGroup, String oldGroup) {
        return lookup(allocationGroup, oldGroup) != null;
    }

    @Override
    public boolean isSet(String allocationMethod, String oldMethod, String accountId) {
        if (StringUtils.isBlank(oldMethod)) {
            return false;
        }
        GroupedAllocationParams allowed = lookup(oldMethod, accountId);
        if (allowed == null) {
            return false;
        }
        return allowed.isMethodAllowed(allocationMethod);
    }

    /**
     * A blank oldAcctId or a missing cache entry both give AVAILABLE_EQUITY as the method.
     */
    @Override
    public String valueOf(String acctId, String oldAcctId, String method) {
        if (StringUtils.isBlank(oldAcctId)) {
            return AVAILABLE_EQUITY;
        }
        GroupedAllocationParams allowed = lookup(oldAcctId, method);
        if (allowed == null) {
            return AVAILABLE_EQUITY;
        }
        return allowed.getMethodFor(acctId);
    }

    /**
     * With no master account the callback still runs, with null, so callers always get an answer.
     */
    public void requestUserGroups(String userName, String aId, Callback<GroupedAllocationParams> callback) {
        if (StringUtils.isBlank(aId)) {
            logger.warn("WARNING: UsernameFAController.requestUserGroups: NULL masterAccount: userName={}", userName);
            callback.execute(null);
            return;
        }
        userGroupCache.request(new RequestKey(userName, aId), callback);
    }

    public void requestAccountList(String userName, String someString, String masterAccount, Callback<CommaSeparatedParams> callback) {
        if (StringUtils.isBlank(masterAccount)) {
            logger.warn("WARNING: UsernameFAController.requestAccountList: NULL masterAccount: userName={}, group={}", userName, someString);
            callback.execute(null);
        } else {
            accountListCache.request(new RequestKey(userName, someString, masterAccount), callback);
        }
    }

    /**
     * PROFILE puts gop in the fourth key slot with a null group. GROUP sends gop as the group
     * through requestAccountList. Any other type gets null without a warning.
     */
    public void requestAllocationAccounts(String userName, String gop, String masterAccount, AllocationType allocationType, Callback<CommaSeparatedParams> callback) {
        if (StringUtils.isBlank(masterAccount)) {
            logger.warn("WARNING: UsernameFAController.requestAccountList: NULL masterAccount: userName={}, groupOrProfile={}, allocationType={}", userName, gop, allocationType);
            callback.execute(null);
            return;
        }
        if (allocationType == AllocationType.PROFILE) {
            accountListCache.request(new RequestKey(userName, null, masterAccount, gop), callback);
            return;
        }
        if (allocationType == AllocationType.GROUP) {
            requestAccountList(userName, gop, masterAccount, callback);
            return;
        }
        callback.execute(null);
    }


    /**
     * Two-step chain: the account list for the group is fetched first, then its items become the
     * account set of the position request.
     */
    public void requestPositionList(String userName, String someString, String masterAccount, Callback<Map<Integer, ExerciseRules>> callback) {
        if (StringUtils.isBlank(masterAccount)) {
            logger.warn("WARNING: UsernameFAController.requestPositionList: NULL masterAccount: userName={}, group={}", userName, someString);
            callback.execute(null);
        } else {
            this.requestAccountList(userName, someString, masterAccount, csp -> requestPositionsFor(someString, callback, csp));
        }
    }

    /**
     * Only orders whose method is PctChange or PctRoll go on to the permission check. That check
     * is isAllowed(group, key, session user name).
     */
    public boolean needsAllocation(Order order) {
        if (Order.isExcluded(order)) {
            return false;
        }
        AllocationParams p = paramsFor(order);
        if (p.getMethod() != "PctChange" && p.getMethod() != "PctRoll") {
            return false;
        }
        return isAllowed(p.getGroup(), p.getKey(), order.getSession().getUserName());
    }

    /**
     * The row is held weakly so the pending user-group request does not by itself keep the row
     * reachable. An account missing from the settings list becomes null, and the listener is then
     * called with null.
     */
    public void refresh(TableRow order, boolean wasModal) {

        final WeakReference<TableRow> weakReference = new WeakReference<>(order);
        var cwId = order.getOrder().getAccountId();
        var accountId = getSettings().getAccounts().contains(cwId) ? cwId : null;
        requestUserGroups(order.getOrder().getSession().getUserName(), accountId,
                Callbacks.wrap(new AllocationUpdateListener(this, weakReference, wasModal)));
    }

    public void populateCombo(GroupedComboBox combo, String a1, String a2, boolean preusePreselectedAccount) {
        fillCombo(combo, null, a2, lookup(a1, a2), preusePreselectedAccount);
    }

    public void populateFor(GroupedComboBox combo, TableRow order, boolean preusePreselectedAccount) {
        var key = order.getOrder().getAllocation().getProfile();
        var params = paramsFor(order.getOrder());
        fillCombo(combo, params, key, lookup(order.getOrder().getSession().getUserName(), key), preusePreselectedAccount);
    }

    /**
     * The set can only ever hold "PctRoll" or nothing. Non-FA users always get it. FA users get it
     * for excluded orders, or for unsubmitted orders when the PctRoll-hidden preference is set.
     * The box is enabled only when params has a target.
     */
    public void fillAllocationBox(JComboBox<?> allocBox, AllocationParams params, Order order) {

        boolean enableAllocation = false;
        HashSet<String> visible = new HashSet<>();
        if (getSettings().isFaUser()) {
            if (Order.isExcluded(order)) {
                visible.add("PctRoll");
            } else if (!order.isSubmitted() && getSettings().getOrderPreferences().isPctRollHidden()) {
                visible.add("PctRoll");
            }
        } else {
            visible.add("PctRoll");
        }
        fa.allocations.AllocationBoxFiller.fill(allocBox, visible.toArray(new String[visible.size()]));
        if (StringUtils.hasText(params.getTarget())) {
            if (StringUtils.hasText(params.getMethod())) {
                allocBox.setSelectedItem(params.getMethod());
            }
            enableAllocation = true;
        } else {
            allocBox.setSelectedItem(null);
        }
        allocBox.setEnabled(enableAllocation);
    }

    /**
     * A null gip gives a single "not available" entry. A non-blank default method that
     * StringUtils.matches does not match against the key empties both lists. That leaves no header
     * at all, but loading is still set true. The combo stays disabled while its items are
     * replaced.
     */
    private void fillCombo(GroupedComboBox combo, AllocationParams params, String legacyGop, GroupedAllocationParams gip, boolean flag) {
        String method = gip == null ? null : gip.getDefaultMethod();

        var key = legacyGop != null ? legacyGop : params == null ? null : params.getKey();
        List<String> groupRows = gip == null ? null : gip.getVisibleGroupNames();
        List<String> methodRows = gip == null ? null : gip.getMethodNames();

        List<Object> items = new ArrayList<>();
        if (flag) {
            items.add(blankIndent);
        }
        if (StringUtils.hasText(method)) {
            var groupMatches = StringUtils.matches(key, method);
            if (!groupMatches) {
                groupRows = Collections.emptyList();
                methodRows = Collections.emptyList();
            }
        }

        combo.setEnabled(false);
        combo.setLoading(false);

        if (groupRows == null || methodRows == null) {
            items.add(notAvailable);
        } else {
            // Example: groups [B, A] and profiles [C] give one group header followed by A, B, C
            // when allocations are supported. Otherwise they give a group header with B, A, then a
            // profile header with C.
            if (supportsAllocations()) {
                List<String> ipa = new ArrayList<>(groupRows);
                ipa.addAll(methodRows);
                Collections.sort(ipa);
                if (!ipa.isEmpty()) {
                    items.add(new ComboHeader(groupTag));
                    items.addAll(ipa);
                }
            } else {
                if (!CollectionUtils.isEmpty(groupRows)) {
                    items.add(new ComboHeader(groupTag));
                    items.addAll(groupRows);
                }
                if (!CollectionUtils.isEmpty(methodRows)) {
                    items.add(new ComboHeader(profileTag));
                    items.addAll(methodRows);
                }
            }
            combo.setLoading(true);
        }

        combo.setItems(items);

        boolean enabled = true;
        // With params, the stored selection is applied directly and the header check below is
        // skipped.
        if (params != null) {
            combo.setSelectedItem(params.getSelection());
            combo.setEnabled(enabled);
            return;
        }

        // Headers are not selectable: move the selection to the first real entry
        Object selected = combo.getSelectedItem();
        if (selected instanceof ComboHeader)
            for (int e = 0; e < combo.getItemCount(); e++) {
                if (!(combo.getItemAt(e) instanceof ComboHeader)) {
                    combo.setSelectedItem(combo.getItemAt(e));
                    break;
                }
            }

        combo.setEnabled(enabled);
    }

    public void clearCaches() {
        userGroupCache.clear();
        accountListCache.clear();
        positionCache.clear();
    }

    /**
     * Bond rows take their own path. For the "All" group, positions are requested straight for the
     * order's account with the suffix added. Any other group first loads its account list, and
     * PositionCallback continues from there.
     */
    public void loadAllocations(TableRow order) {
        if (order.isBond()) {
            loadBondAllocations((BondRow) order);
            return;
        }
        Order ord = order.getOrder();
        if (!needsAllocation(ord)) {
            return;
        }
        AllocationParams params = paramsFor(ord);
        String group = params.getGroup();
        if ("All".equals(group)) {
            requestPositions(order, group, new String[] {withSuffix(ord.getAccountId())});
            return;
        }
        // The key is only passed on when it is one of the configured accounts; otherwise the
        // request key carries null.
        String accountId = getSettings().getAccounts().contains(params.getKey()) ? params.getKey() : null;
        accountListCache.request(new RequestKey(ord.getSession().getUserName(), group, accountId), new PositionCallback(this, order, group));
    }

    private void loadBondAllocations(BondRow order) {
        if (order.getBondOrder().hasAllocation()) {
            String group = paramsForPosition(order).getGroup();
            if ("All".equals(group)) {
                requestPositions(order, group, new String[] {withSuffix(order.getBondOrder().getAccountId())});
                return;
            }
            String accountId = getSettings().getAccounts().contains(order.getBondOrder().getAccountId())
                    ? order.getBondOrder().getAccountId() : null;
            accountListCache.request(new RequestKey(order.getBondOrder().getUserName(), group, accountId), new BondPositionCallback(this, order, group));
        }
    }

    /**
     * The callback only runs for the "All" group. For an order that needs no allocation, or for
     * another group, no request is made and the callback is never called.
     */
    public final void requestFraction(Order order, String aId, char oldaId, Callback<Integer> callback) {
        if (!needsAllocation(order)) {
            return;
        }
        String group = paramsFor(order).getGroup();
        if ("All".equals(group)) {
            requestFractionFor(order, aId, oldaId, group, new String[] {withSuffix(order.getAccountId())}, callback);
        }
    }

    // FA account ids end with "A"
    private String withSuffix(String id) {
        // "U123" becomes "U123A", and "U123A" is left unchanged.
        return !id.endsWith("A") ? id + "A" : id;
    }

    private void requestPositions(TableRow order, String group, String[] accounts) {
        positionCache.request(new AccountGroupKey(group, accounts),
                Callbacks.wrap((Callback<Map<Integer, ExerciseRules>>) positions -> applyPositionsFor(order, positions)));
    }

    private void requestFractionFor(Order order, String masterId, char profileType, String group,
                                    String[] s1, Callback<Integer> callback) {
        positionCache.request(new AccountGroupKey(group, s1),
                Callbacks.wrap((Callback<Map<Integer, ExerciseRules>>) positions -> sendFraction(order, masterId, profileType, callback, positions)));
    }

    /**
     * Any exception from parsing the percentage or setting the fraction leaves the order at
     * Fraction.ZERO, and the row is notified either way.
     */
    private void applyPositions(TableRow order, Map<Integer, ExerciseRules> positions) {
        if (order.isBond()) {
            applyBondPositions((BondRow) order, positions);
            return;
        }
        Order o = order.getOrder();
        if (needsFraction(o)) {
            return;
        }
        try {
            FAController.setFraction(o, parseFraction(positions, paramsFor(o).getPercentage(), o.getSide(), o.getContract().getConId()));
            order.fireChanged();
            return;
        } catch (Exception e) {
            // fall back to a zero fraction below
        }
        FAController.setFraction(o, Fraction.ZERO);
        order.fireChanged();
    }

    /**
     * A blank percentage gives quantity 0. Otherwise the percentage is normalized and parsed, and
     * the integer part of the result becomes the bond quantity.
     */
    private void applyBondPositions(BondRow order, Map<Integer, ExerciseRules> positions) {
        if (order.getBondOrder().hasAllocation()) {
            Fraction f = StringUtils.isBlank(paramsForPosition(order).getPercentage()) ? Fraction.ZERO
                    : parseFraction(positions, StringUtils.normalize(paramsForPosition(order).getPercentage()), order.getBondOrder().getSide(), order.getBondOrder().getConId());
            order.getBondOrder().setQuantity(f.intValue());
        }
    }

    /**
     * Gives UNSET when needsFraction is true, and ZERO when parsing throws. The actual product
     * only comes back for orders that need an allocation and are not chameleon orders.
     */
    public final Fraction computeFraction(Order order, Map<Integer, ExerciseRules> positions, String aId, char oldaId) {
        if (this.needsFraction(order)) {
            return Fraction.UNSET;
        }
        try {
            return parseFraction(positions, aId, oldaId, order.getContract().getConId());
        } catch (Exception e) {
            // fall back to a zero fraction below
        }
        return Fraction.ZERO;
    }

    // Returns false only for an order that needs an allocation and is not a chameleon order
    private boolean needsFraction(Order order) {
        if (order != null) {
            if (needsAllocation(order) && !ChameleonParams.isChameleon(order)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Multiplies the position of the contract by the given percentage, negated for side '2'.
     */
    private Fraction parseFraction(Map<Integer, ExerciseRules> positions, String aId, char oldaId, int conId) {
        // Anything from the first '%' onward is dropped, so "25%" and "25" parse the same.
        String s = aId;
        if (s.indexOf('%') != -1) {
            s = aId.substring(0, aId.indexOf('%'));
        }

        Fraction r = new Fraction(s);
        Fraction step = Fraction.ZERO;
        // A missing map or contract entry leaves the position at zero, so the result is zero.
        if (positions != null) {
            ExerciseRules er = positions.get(conId);
            if (er != null) {
                step = Fraction.of(er.getQuantity());
            }
        }
        // Example: "25%", a position of 400 and side '2' give 400 * 25 = 10000, then / 100 = 100,
        // then * -1 = -100.
        Fraction result = step.multiply(r);
        var stepModifier = new Fraction(1L, 100L);
        result = result.multiply(stepModifier);

        stepModifier = oldaId == '2' ? new Fraction(-1) : Fraction.ONE;
        result = result.multiply(stepModifier);

        result = result.isValid() ? result : Fraction.ZERO;
        return result;
    }

    /**
     * A session without a user name is refused first. Configured accounts are accepted without a
     * registry lookup.
     */
    public static boolean isAllowedFor(Order order, String aId) {
        if (!StringChecks.hasValue(order.getSession().getUserName())) {
            return false;
        }
        if (getSettings().getAccounts().contains(aId)) {
            return true;
        }
        return isSupported(order, aId);
    }

    /**
     * Requires both a valid account name and an allocation registry entry for the session user.
     */
    public static boolean isSupported(Order order, String aId) {
        return AccountAdditionInfo.isValidName(aId) &&
                getSettings().getAllocationRegistry().find(order.getSession().getUserName(), aId) != null;
    }

    /**
     * A fraction without a value is reported as 0, so the callback always gets an integer.
     */
    private void sendFraction(Order order, String masterId, char profileType,
                              Callback callback, Map positions) {
        Fraction fraction = computeFraction(order, positions, masterId, profileType);

        int result = fraction.hasValue() ? fraction.intValue() : 0;
        callback.execute(result);
    }

    private void applyPositionsFor(TableRow order, Map positions) {
        applyPositions(order, positions);
    }

    private void requestPositionsFor(String someString, Callback<Map<Integer, ExerciseRules>> callback,
                                     CommaSeparatedParams csp) {
        positionCache.request(new AccountGroupKey(someString, CommaSeparatedParams.itemsOf(csp)), callback);
    }

    /**
     * Gives package classes such as the callbacks access to the private combo filling.
     */
    static void fillComboOf(AbstractFaRequests requests, GroupedComboBox combo, AllocationParams params, String legacyGop,
                            GroupedAllocationParams gip, boolean flag) {
        requests.fillCombo(combo, params, legacyGop, gip, flag);
    }

    /**
     * Gives package classes access to the private position request, which applies the results to
     * the row.
     */
    static void requestPositionsOf(AbstractFaRequests requests, TableRow order, String group, String[] accounts) {
        requests.requestPositions(order, group, accounts);
    }

    /**
     * Gives package classes the live handler map, so they register dispatch handlers directly into
     * it.
     */
    static HashMap handlersOf(AbstractFaRequests requests) {
        return requests.handlers;
    }

    static Logger getLogger() {
        return logger;
    }
}
