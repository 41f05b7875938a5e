package norrivio.attribs;

import feature.algotrader.AlgoParams;
import feature.algotrader.AlgoTradeHelper;
import feature.selector.SelectorCategory;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.BooleanAttribute;
import norrivio.attribs.holder.AttributeValues;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute;
import norrivio.attribs.orderdef.PresetsConflictAwareAttribute;
import norrivio.conflict.trdsession.TradingSession;
import norrivio.conflict.trdsession.TradingSessionAware;
import norrivio.conflict.trdsession.TradingSessionRules;

import java.util.Collections;
import java.util.List;

import tordenex.BasketOrder;

import jclient.ExchangeCurrency;
import jclient.OrderCreator;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderState;
import jfix.FixUtils;
import jfix.ColumnFilter;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import belvalio.OrderDefault;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.proc.OrderCreationEvent;
import trader.order.proc.OrderCreationEvent$Type;

/**
 * Attribute refering to whether the order is allowed outside regular trading hours.
 */
public class OutsideRth extends BooleanAttribute implements PresetsConflictAwareAttribute, TradingSessionAware {

    /**
     * Shared instance used by the static helpers such as applyDefaults and getEffectiveFlag.
     */
    public static final OutsideRth INSTANCE = new OutsideRth();
    /** The attribute as the key its value is kept under. */
    public static final OutsideRth KEY = INSTANCE;
    /** The attribute as the toggles describe it. */
    public static final OutsideRth DESCRIPTOR = INSTANCE;

    /** Attributes to check for session conflict. */
    private static final List<? extends Attribute<?>> DEPENDENCIES = StringUtils.listOf(new Attribute<?>[]{
            AllowPreOpenForRth.INSTANCE,
            IgnoreOpeningAuctionForRth.INSTANCE,
            Rth.INSTANCE
    });

    private static final List<TradingSession> OUTSIDE_RTH_SESSIONS = StringUtils.listOf(new TradingSession[]{
            TradingSession.PRE_OPEN,
            TradingSession.AFTER_HOURS
    });

    private static final Logger LOG = LogManager.getLogger(OutsideRth.class);

    public OutsideRth() {
        super(6433,
                SessionKind.STANDARD,
                SelectorCategory.ORDER,
                3180,
                "usersguidebook_specializedorderentry_the_order_ticket_htm",
                Tags.OUTSIDE_RTH
        );
    }

    @Override
    public Tag helpTag() {
        return Tags.OUTSIDE_RTH_HELP;
    }

    @Override
    public List<? extends Attribute<?>> relatedAttributes() {
        return DEPENDENCIES;
    }

    @Override
    public List<TradingSession> sessions() {
        return OUTSIDE_RTH_SESSIONS;
    }

    /** No session is required. */
    @Override
    public List<TradingSession> requiredSessions() {
        // An empty list means this attribute never conflicts for lack of a session.
        return Collections.emptyList();
    }

    @Override
    public String conflictDescription() {
        return Tags.OUTSIDE_RTH_CONFLICT.text();
    }

    /**
     * Returns true if the order, its types, route and session allow trading outside regular trading hours.
     */
    @Override
    public boolean isEnabled(Order order, Attributes attr, IbTypes session) {
        final OrderType parentPrice = AttributeValues.orderType(order, attr);
        final char secType = AttributeValues.secType(order, attr);
        final String exchange = AttributeValues.exchange(order, attr);
        final OrderType childPrice = AttributeValues.childOrderType(order, attr);

        // Every condition must hold. An order whose outside-RTH flag is locked fails as soon as it
        // is being modified.
        boolean _outsideRthAllowed = super.isEnabled(order, attr, session)
                && !(order.isModification() && order.isOutsideRthLocked())
                && needsCheck(order)
                && passesTypes(order, parentPrice, childPrice)
                && (parentPrice == null || !parentPrice.isSessionFree())
                && passesSession(order, session, parentPrice, exchange, secType)
                && !TradingSessionRules.restrictsOutsideRth(order)
                && (!order.canReroute() || order.isRerouteConfirmed());

        // session restrictions are evaluated on their own and combined at the end
        final boolean sessionAllows = !(session.onlyLTH() && isExtended(order.orderType()))
                && !session.onlyRTH()
                && !isPlainOrder(order)
                && !(session.onlyELH() && isExtended(order.orderType()))
                && (!session.onlyERH() || OutsideRth.INSTANCE.checkEnabled(order, order.attributes(), _outsideRthAllowed));

        // Both parts must agree. A route that passes cannot override a false _outsideRthAllowed
        // here.
        return _outsideRthAllowed && sessionAllows;
    }

    @Override
    public boolean isShownFor(ColumnFilter filter) {
        // The column is hidden when RTH-only is the default and the default order type is
        // session-free.
        return super.isShownFor(filter)
                && !(context().orderSettings().isRthOnlyDefault()
                        && context().orderEntry().defaultOrderType().isSessionFree());
    }

    /** A market order with an algo does not allow outside RTH. */
    private static boolean isPlainOrder(Order order) {
        // True only for a MARKET order that has an algo. Any other type returns false even when it
        // has an algo.
        return order.orderType() != OrderType.MARKET
                ? false
                : order.attributes().hasAlgo();
    }

    private static boolean passesSession(Order order, IbTypes session, OrderType parentPrice, String exchange,
            char secType) {
        // Excluded orders and SMART exchanges fail before any session test runs.
        if (Order.isExcluded(order)) {
            return false;
        }

        if (FixUtils.isSmartExchange(exchange)) {
            return false;
        }

        // For smart routing, an extended parent fails outright. An exchange-code match or LTH
        // support on the type is then enough, without consulting the session.
        if (order.usesSmartRouting()) {
            if (isExtended(parentPrice)) {
                return false;
            }

            if (matchesExchangeCode(parentPrice, exchange, secType)) {
                return true;
            }

            if (parentPrice.supportsLth()) {
                return true;
            }
        }

        // Otherwise the order passes when the session is RTH with a matching exchange code, or
        // when the session is LTH and the type supports LTH.
        return matchesSession(session, parentPrice, exchange, secType) || isLthAllowed(session, parentPrice);
    }

    /**
     * Indicates whether the order passes the contract check for outside RTH.
     */
    private static final boolean needsCheck(Order order) {
        // Excluded orders pass this check. The combo check applies only to smart-routed orders
        // that are either not baskets or already have outsideRth set.
        if (Order.isExcluded(order)) {
            return true;
        }

        if (order.usesSmartRouting()) {
            if (!(order instanceof BasketOrder) || order.attributes().outsideRth()) {
                return isComboRth(order.contract());
            }
        }

        return true;
    }

    /**
     * Returns true if the contract allows outside RTH. A combo needing a check queues that check and
     * is not allowed for now.
     */
    /** Whether orders of the contract may work outside regular trading hours. */
    public static boolean isSupported(final Contract2 contract) {
        return contract != null && !Contract2.isEmpty(contract) && isComboRth(contract);
    }

    public static final boolean isComboRth(final Contract2 contract) {
        // An unrestricted or non-combo contract always passes. Combos depend on their
        // enableComboRth setting.
        if (Contract2.isUnrestricted(contract) || !contract.isCombo()) {
            return true;
        }

        final ExchangeCurrency.EnableComboRTH enableComboRTH = contract.enableComboRth();
        if (enableComboRTH == ExchangeCurrency.EnableComboRTH.ENABLE) {
            return true;
        }

        // NEED_TO_CHECK queues a ComboLegDetailsCheck task and still returns false, so the combo stays
        // disallowed until the check is done.
        if (enableComboRTH == ExchangeCurrency.EnableComboRTH.NEED_TO_CHECK) {
            logConflict(contract);
        }
        return false;
    }

    private static final void logConflict(final Contract2 contract) {
        context().taskQueue().add(new ComboLegDetailsCheck(contract));
    }

    @Override
    public boolean isEditable(Order order, Attributes values, IbTypes session) {
        return isEnabled(order, values, session)
                && order != null
                && order.isModifiable()
                && !values.isReadOnly();
    }

    public boolean isAllowed(final Order order) {
        final IbTypes session = ClientContext.instance().sessions().resolver().sessionFor(order);

        return super.isEnabled(order, order.attributes(), session)
                && passesTypes(order, order.orderType(), order.childOrderType())
                && matchesSession(session, order.orderType(), order.exchange(), order.secType());
    }

    public boolean isAllowedIn(final Order order, final Attributes attr, final IbTypes session) {
        final OrderType parentPrice = AttributeValues.orderType(order, attr);
        final OrderType childPrice = AttributeValues.childOrderType(order, attr);
        // Unlike isAllowed, this requires the RTH exchange-code match to fail and the LTH
        // allowance to hold.
        return super.isEnabled(order, attr, session)
                && passesTypes(order, parentPrice, childPrice)
                && !matchesSession(session, parentPrice, AttributeValues.exchange(order, attr), AttributeValues.secType(order, attr))
                && isLthAllowed(session, parentPrice);
    }

    public final boolean isPermitted(final Order order) {
        final IbTypes session = ClientContext.instance().sessions().resolver().sessionFor(order);
        final OrderType parentPrice = order.orderType();

        // The parent type is also passed as the child type, so both route checks use the same
        // type.
        return super.isEnabled(order, order.attributes(), session)
                && passesTypes(order, parentPrice, parentPrice)
                && !matchesSession(session, parentPrice, order.exchange(), order.secType())
                && isLthAllowed(session, parentPrice);
    }

    public static boolean matchesType(ColumnFilter filter, Attribute<?> attr) {
        // Only the PRESET filter can match, and then only if the attribute supports ORDER.
        return filter == ColumnFilter.PRESET
                ? attr.supports(ColumnFilter.ORDER)
                : false;
    }

    public final boolean isVisible(final Order order) {
        return isEnabledFor(order, order.attributes());
    }

    public final boolean isEnabledFor(final Order order, final Attributes attr) {
        // The session is resolved from the order's exchange rather than from order.session().
        boolean _outsideRthAllowed = isEnabled(order, attr, order.sessionFor(AttributeValues.exchange(order, attr)));

        return checkEnabled(order, attr, _outsideRthAllowed);
    }

    private boolean checkEnabled(final Order order, final Attributes attr, boolean _outsideRthAllowed) {
        // the route is only consulted when the order itself did not allow outside RTH
        boolean routable = false;
        // The route is only computed when the order check failed, so an allowed order never
        // touches the contract.
        if (!_outsideRthAllowed) {
            if (order.contract() != null) {
                if (order.contract().isCombo()) {
                    routable = order.contract().isComboRoutable() && isRoutable(order, attr);
                } else {
                    routable = isRoutable(order, attr);
                }
            }
        }

        // A session-free order type is enabled whatever the route result is.
        return _outsideRthAllowed || routable || order.orderType().isSessionFree();
    }

    private static boolean isRoutable(Order order, Attributes attr) {
        return isRouted(order.contract(), AttributeValues.orderType(order, attr));
    }

    private static boolean isRouted(Contract2 contract, OrderType price) {
        // Non-extended types are never routed. For combos, the type must also not be combo
        // compatible and the contract must have ENABLE.
        if (!isExtended(price)) {
            return false;
        }
        if (contract.isCombo()) {
            return !price.isComboCompatible() && contract.enableComboRth() == ExchangeCurrency.EnableComboRTH.ENABLE;
        }
        return contract.hasExtendedSession() || contract.hasOvernightSession() || contract.tradingHours().allowsExtendedHours();
    }

    // -------------
    // Session Info
    // -------------

    /**
     * @return True if the contract and order types allow OutsideRTH.
     */
    static boolean passesTypes(final Order order, OrderType parentOrder, OrderType childOrder) {
        return allowsOrder(order.contract(), parentOrder, childOrder, needsReroute(order));
    }

    /**
     * The cast to AlgoParams is only reached for reroutable orders with an algo type, because of
     * short-circuit evaluation.
     */
    private static boolean needsReroute(Order order) {
        return order.canReroute()
                && order.orderType().isAlgo()
                && order.orderType() != AlgoTradeHelper.effectiveOrderType((AlgoParams) order);
    }

    /**
     * @return True if the contract and order types allow OutsideRTH. The per-type route checks are skipped
     *         when the order may be rerouted.
     */
    static boolean allowsOrder(Contract2 contract, OrderType parentOrder, OrderType childOrder, boolean needsReroute) {
        // When no reroute is needed, each type must pass isBlocked. A type that isRouted for the
        // contract, or a null contract, returns false here, before the combo check runs.
        if (!needsReroute) {
            if (!isBlocked(contract, parentOrder)) {
                return false;
            }
            // A child type of NONE means there is no child, so only the parent type is checked.
            if (childOrder != OrderType.NONE && !isBlocked(contract, childOrder)) {
                return false;
            }
        }
        if (Contract2.isUnrestricted(contract)) {
            return true;
        }
        // A combo contract with a PEGGED_TO_MIDPOINT parent is rejected unless the contract is
        // unrestricted.
        return !(contract.isCombo() && parentOrder == OrderType.PEGGED_TO_MIDPOINT);
    }

    /** Returns true when the contract is present and not routed for the given type. */
    private static boolean isBlocked(final Contract2 contract, final OrderType price) {
        if (contract == null) {
            return false;
        }
        return !isRouted(contract, price);
    }

    @Override
    public boolean isAvailable(Contract2 contract, Attributes attr, OrderCreator creator) {
        // Reroute is assumed not needed here, so the per-type route checks always run.
        boolean allowOutsideRth = super.isAvailable(contract, attr, creator)
                && allowsOrder(contract, creator.orderType(), creator.childOrderType(), false)
                && (matchesSession(contract.tradingHours(), creator.orderType(), creator.exchange(), creator.secType())
                        || isLthAllowed(contract.tradingHours(), creator.orderType()));
        return allowOutsideRth;
    }

    /**
     * @return True if this type, or its base type, is one of the extended types.
     */
    public static boolean isExtended(final OrderType type) {
        // The base type is tried when the type itself is not extended. A null type yields false
        // because its base is also null.
        boolean allowed = isExtendedType(type);

        if (!allowed) {
            final OrderType basePrice = type == null ? null : type.baseType();
            if (basePrice != type)
                allowed = isExtendedType(basePrice);
        }

        return allowed;
    }

    private static boolean isExtendedType(OrderType type) {
        return type == OrderType.LIMIT
                || type == OrderType.STOP
                || type == OrderType.STOP_LIMIT
                || type == OrderType.TRAIL
                || type == OrderType.TRAIL_LIMIT
                || type == OrderType.RELATIVE
                || type == OrderType.LIMIT_IF_TOUCHED
                || type == OrderType.MARKET_IF_TOUCHED
                || type == OrderType.PEGGED_TO_MARKET
                || type == OrderType.PEGGED_TO_PRIMARY
                || type == OrderType.MIDPRICE;
    }

    /** True where outside RTH is not offered for the order, judged by its attributes and session types. */
    public boolean isUnavailable(final Order order) {
        return order == null || !isAvailable(order, order.getAttributes(), order.ibTypes());
    }

    /**
     * The order's own setting that overrides its outside-RTH choice: TRUE while its Rth attribute
     * keeps it to regular trading hours, null when it sets none.
     */
    public static Boolean getOverride(final Order order) {
        return order != null && Rth.INSTANCE.isSet(order) ? Boolean.TRUE : null;
    }

    /** Clears outside-RTH from an order that can no longer use it, e.g. after its type changed. */
    public static void update(final Order order) {
        if (order != null && order.getAttributes().outsideRth() && !INSTANCE.canUseOutsideRth(order)) {
            order.getAttributes().setOutsideRth(false);
        }
    }

    public boolean canUseOutsideRth(final Order order) {
        return passesTypes(order, order.orderType(), order.childOrderType())
                && matchesSession(order.session(), order.orderType(), order.exchange(), order.secType());
    }

    private static boolean matchesSession(IbTypes session, OrderType parentPrice, String exchange, char sectype) {
        return session.isRth() && matchesExchangeCode(parentPrice, exchange, sectype);
    }

    private static boolean matchesSession(IbTypes session, OrderType parentPrice, String exchange, ColumnFilter secType) {
        return matchesSession(session, parentPrice, exchange, AttributeValues.secTypeCode(secType));
    }

    public static boolean canTradeOutsideRth(Contract2 contract, OrderType type) {
        return isComboRth(contract)
                && allowsOrder(contract, type, OrderType.NONE, false)
                && hasSessionFor(contract, type);
    }

    private static boolean hasSessionFor(Contract2 contract, OrderType type) {
        // Unrestricted contracts return false here, which makes canTradeOutsideRth false for them.
        if (Contract2.isUnrestricted(contract)) {
            return false;
        }
        if (contract.isCombo()) {
            // For combos, extended types have no session, while other special types have one
            // regardless of trading hours.
            if (isExtended(type)) {
                return false;
            }
            if (isSpecialType(type)) {
                return true;
            }
        }
        return contract.tradingHours().isRth() && isSpecialType(type);
    }

    static boolean matchesExchangeCode(OrderType price, String exchange, char sectype) {
        // MARKET_ON_CLOSE, LIMIT_ON_CLOSE and NONE never match, whatever the exchange.
        return isSpecialType(price) ? isArcaOrMatch(exchange, sectype) : false;
    }

    /** Security types '?', '4' and '3' never match; type '2' matches only on ARCA; all others match. */
    public static boolean isArcaOrMatch(String exchange, char sectype) {
        switch (sectype) {
            case '?':
            case '4':
            case '3':
                return false;
            case '2':
                return "ARCA".equals(exchange);
            default:
                return true;
        }
    }

    private static boolean isSpecialType(OrderType type) {
        return type != OrderType.MARKET_ON_CLOSE
                && type != OrderType.LIMIT_ON_CLOSE
                && type != OrderType.NONE;
    }

    /**
     * @return true if the contract's trading hours have an LTH, RTH or algo LTH session
     */
    public static boolean hasRthSession(final Contract2 contract) {
        final IbTypes session = contract.tradingHours();
        return session.isLth() || session.isRth() || session.isAlgoLth();
    }

    /**
     * @return true if the combination of session and order type allow LTH
     */
    public static boolean isLthAllowed(final IbTypes session, final OrderType price) {
        // Both must hold: an LTH session and an order type that supports LTH.
        return session.isLth() && price.supportsLth();
    }

    /**
     * @return false if the first choice is set, true if only the second is set, else the default
     */
    public static boolean resolve(boolean allowOutsideRTH, boolean allowOutsideRTHNeedToCheck, boolean defaultAllowance) {
        // The first flag wins and yields false. The second yields true only when the first is
        // unset.
        if (allowOutsideRTH)
            return false;
        if (allowOutsideRTHNeedToCheck)
            return true;
        return defaultAllowance;
    }

    public static boolean resolveRoute(boolean allowOutsideRTHForParent, Contract2 contract, OrderType childType) {
        // Option routes refuse when the parent already allows outside RTH or the child requires
        // RTH. Stock routes refuse only on the child.
        if (contract.routesToOptions()) {
            if (allowOutsideRTHForParent)
                return false;
            if (childType.requiresRth())
                return false;
        }
        if (contract.routesToStocks() && childType.requiresRth())
            return false;

        return true;
    }

    /**
     * Copies the default outside-RTH flag onto a pending order that permits it.
     */
    public static void applyDefaults(final Order order) {
        // Only pending orders are touched. The flag is only ever set, never cleared, and only when
        // it is permitted and currently off.
        if (order.state() == FixOrderState.PENDING) {
            if (!INSTANCE.isPermitted(order) || order.attributes().outsideRth())
                return;
            final OrderDefault orderDefault = order.orderDefault();
            // An order without an OrderDefault keeps its current flag.
            if (orderDefault == null)
                return;
            if (orderDefault.attributes().outsideRth())
                order.attributes().setOutsideRth(true);
        }
    }

    /** Whether trading outside regular hours applies to the contract; false without one. */
    public static boolean appliesTo(jclient.ContractDetails contract) {
        return contract instanceof Contract2 && isSupported((Contract2) contract);
    }

    /** The outside-RTH value the order sets itself: true or false while the attribute is set on it, null while it is not. */
    public static Boolean getValue(final Order order) {
        if (order == null || !INSTANCE.isSet(order)) {
            return null;
        }
        return order.getAttributes().outsideRth();
    }

    /** Whether outside RTH is the order's first choice: its session implies it, or its order default turns it on. */
    public boolean isPrimary(final Order order) {
        if (order == null) {
            return false;
        }
        Boolean implied = read(order);
        return implied != null ? implied.booleanValue() : isDefault(order);
    }

    /**
     * Whether outside RTH can still be offered for the order when its attributes do not make it
     * available: the contract supports it and the order's types and session allow it.
     */
    public boolean isSecondaryAvailable(final Order order) {
        return order != null && isSupported(order.getContract()) && canUseOutsideRth(order);
    }

    /** The flag the order's session implies, null when the session leaves it open. */
    public static Boolean read(Order order) {
        return getEffectiveFlag(order, order.orderType());
    }

    /** True where the order sets no value of its own and its order default turns the flag on. */
    public boolean isDefault(Order order) {
        return !isSet(order) && order.orderDefault() != null && order.orderDefault().attributes().outsideRth();
    }

    public static Boolean getPreOpenFlag(Order order) {
        return getEffectiveFlag(order, order.orderType());
    }

    /**
     * @return the flag implied by the order's session, or null when the session leaves it open
     */
    public static Boolean getEffectiveFlag(final Order order, final OrderType price) {
        // The order of the checks matters. RTH-only wins first, then ELH and LTH, and both of
        // those apply only to extended types.
        if (order.session().onlyRTH())
            return true;
        if (order.session().onlyELH() && isExtended(price))
            return false;
        if (order.session().onlyLTH() && isExtended(price))
            return true;
        if (!order.session().onlyERH())
            return null;
        // ERH-only sessions leave the flag open when the attribute is visible, and force FALSE
        // otherwise.
        return INSTANCE.isVisible(order) ? null : Boolean.FALSE;
    }

    @Override
    public void adjust(final Order order, final Attributes attr) {
        final String exchange = AttributeValues.exchange(order, attr);
        // PreOpenReroute is applied only on pre-open exchanges, and only when the attributes hold
        // no explicit value for it, so a user choice is kept.
        if (FixUtils.supportsPreOpen(exchange))
            if (PreOpenReroute.INSTANCE.isEnabled(order, attr, order.session())
                    && !attr.hasValue(PreOpenReroute.INSTANCE))
                PreOpenReroute.INSTANCE.applyTo(order.attributes());
    }

    @Override
    public IPresetsConflictAwareAttribute.ConflictSeverity conflictSeverity() {
        return IPresetsConflictAwareAttribute.ConflictSeverity.INFORMATION_ONLY;
    }

    @Override
    public OrderCreationEvent$Type conflictType(Order order, Attributes attr, Attributes attrib2, OrderDefault defaultOrder) {
        // A failure in the base check is blamed on the contract. After that, RTH or LTH sessions
        // make it an order conflict.
        final boolean conflictByContract = super.isEnabled(order, attr, order.sessionFor(AttributeValues.exchange(order, attr)));
        if (!conflictByContract)
            return OrderCreationEvent$Type.CONFLICT_BY_CONTRACT;

        if (order.session().isRth() || order.session().isLth())
            return OrderCreationEvent$Type.CONFLICT_BY_ORDER;

        return OrderCreationEvent$Type.CONFLICT_BY_CONTRACT;
    }

    @Override
    public String conflictDetails(final Order order, final Attributes attr, final OrderDefault defaultOrder) {
        final String extraInfo = Tags.CONFLICT_DETAILS.format(new String[]{nameTag().text(),
                Tags.SYMBOL.text() + "=" + order.symbol() + ", "
                        + Tags.ROUTE.text() + "=" + order.routeExchange() + ", "});
        return extraInfo;
    }
}
