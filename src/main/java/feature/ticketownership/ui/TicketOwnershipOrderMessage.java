/*
 * Before an order action, collects the reporting settings that are still unconfigured and the
 * orders waiting on them, then asks the user through the instruction text. Each check first
 * confirms that reporting is incomplete for the action, then that the order qualifies for manual
 * order time. Only then does it record pending orders and an optional completion callback before
 * showing the text. The collected panels, pending orders and callback live on the instance and are
 * exposed through package static accessors. When manual time is required, a TicketOwnershipWindow
 * replaces the default window.
 */
package feature.ticketownership.ui;

import feature.configure.panels.custom.driver_panels.ReportingOptionPanel;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import feature.messages.Message2;
import feature.messages.TransparentPanelFactory;
import feature.ticketownership.TicketOwnershipMgr;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.Instruction;

import norrivio.attribs.ticketownership.ManualOrderTime;
import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.TicketAttributes;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Order;

import trader.order.entry.OrderEntry;

import twslaunch.jutils.JavaUtils;

public class TicketOwnershipOrderMessage extends TicketOwnershipBaseMessage {

    /**
     * Grows with each qualifying check; nothing in this class removes entries.
     */
    private final List<Order> pendingOrders = new ArrayList<>();

    /**
     * One option panel per reporting type. computeIfAbsent keeps a type reported by several checks
     * from getting a second panel.
     */
    private final Map<ReportingConfigType, ReportingOptionPanel> configPanels = new EnumMap<>(ReportingConfigType.class);

    /**
     * Last callback given to a qualifying check; each one overwrites it, and plain checkOrder
     * stores null.
     */
    private Runnable onCompleted;

    private TicketOwnershipOrderMessage(int id, int interest) {
        super(id, Instruction.CLEAR_FIELDS, interest);
    }

    /**
     * Unlike the order-based checks, this records no pending order and leaves the callback
     * untouched. It only registers panels and shows the text.
     */
    public boolean checkOrderTime(TicketAttributes orderTime,
                                  ActionType actionType) {
        boolean hasReported = hasUnconfiguredReport(orderTime, actionType);
        if (hasReported) {
            hasReported = isManualOrder(orderTime);
            if (hasReported) {
                hasReported = isActionAllowed(actionType);
            }
        }
        return hasReported;
    }

    public boolean checkOrder(Order order, ActionType actionType) {
        return checkOrderWithCallback(order, actionType, null);
    }

    public boolean checkOrderWithCallback(Order order,
                                          ActionType actionType,
                                          Runnable onCompleted) {
        // Example: an order missing two reporting settings registers both panels. If it carries
        // manual time and is not child, combo, AVGCOST or locked, it becomes pending and the
        // action text decides the result. Otherwise the result is false, with the panels still
        // registered.
        boolean needsRedirection = hasUnconfiguredReportFor(order, actionType);
        if (needsRedirection) {
            needsRedirection = isEligibleForOrder(order);
            if (true == needsRedirection) {
                this.onCompleted = onCompleted;
                addPendingOrder(order);
                needsRedirection = isActionAllowed(actionType);
            }
        }

        return needsRedirection;
    }

    public boolean checkOrders(List<Order> orders, ActionType actionType) {
        // Eligibility is filtered first, so ineligible orders add no panels.
        List<Order> filtered = orders.stream()
                .filter(this::isEligibleForOrder)
                .collect(Collectors.toList());

        boolean requireConfirmation = hasUnconfiguredReports(filtered, actionType);
        if (true == requireConfirmation) {
            // An empty filtered list yields false even when the reporting check returned true.
            requireConfirmation = JavaUtils.isEmpty(filtered);
            if (!requireConfirmation) {
                filtered.stream().forEach(this::addPendingOrder);
                return isActionAllowed(actionType);
            }
        }
        requireConfirmation = false;
        return requireConfirmation;
    }

    public boolean checkOatsOrder(OrderEntry dialog, ActionType actionType,
                                  Runnable onCompleted) {
        // Works on an order-entry dialog instead of a placed order. Attributes come from
        // OatsOrderTime, eligibility from isOatsOrderAllowed, and the entry's order is made
        // pending.
        boolean hasChecked = hasUnconfiguredReport(OatsOrderTime.attributesOf(dialog), actionType);
        if (hasChecked) {
            hasChecked = isOatsOrderAllowed(dialog);
            if (hasChecked) {
                this.onCompleted = onCompleted;
                addPendingOrder(dialog.getOrder());
                return isActionAllowed(actionType);
            }
        }
        hasChecked = false;
        return hasChecked;
    }

    private boolean hasUnconfiguredReport(TicketAttributes orderTime,
                                          ActionType actionType) {
        // Without required manual time, no panels are added and the inherited isActive() value
        // decides. The two sibling methods below follow the same rule.
        boolean isRestricted = hasActiveOrder();
        if (false == isRestricted)
            return isActive();

        List<ReportingConfigType> toConfigure =
                ReportingConfigType.getNotConfigured(orderTime, actionType);
        addConfigPanels(toConfigure);

        return toConfigure.size() > 0;
    }

    private boolean hasUnconfiguredReportFor(Order order, ActionType actionType) {
        boolean allowTrading = hasActiveOrder();
        if (false == allowTrading)
            return isActive();

        List<ReportingConfigType> toConfigure =
                ReportingConfigType.getNotConfigured(order, actionType);
        addConfigPanels(toConfigure);

        return toConfigure.size() > 0;
    }

    private boolean hasUnconfiguredReports(List<Order> orders,
                                           ActionType actionType) {
        boolean hasChecked = hasActiveOrder();
        if (false == hasChecked)
            return isActive();

        // distinct() merges types reported by several orders, so each panel is requested once.
        List<ReportingConfigType> toConfigure = orders.stream()
                .map(order -> unconfiguredReports(actionType, order))
                .flatMap(Collection::stream)
                .distinct()
                .collect(Collectors.toList());

        addConfigPanels(toConfigure);

        return toConfigure.size() > 0;
    }

    private void addConfigPanels(List<ReportingConfigType> toConfigure) {
        toConfigure.forEach(this::addConfigPanel);
    }

    @Override
    protected TransparentPanelFactory createWindow(Window parent, Message2 range,
                                                   String title) {
        // Only when manual time is required is the inherited window replaced by a pinned,
        // focusable TicketOwnershipWindow with key and window handlers bound to this message.
        return (hasActiveOrder() ? ret(parent, range, title) : super.createWindow(parent, range, title));
    }

    private TransparentPanelFactory ret(Window parent, Message2 range, String title) {
        TicketOwnershipWindow window = new TicketOwnershipWindow(this, parent, range, title, range);
        window.setPinned(true);
        window.setFocusable(true);
        window.addKeyListener(new KeyHandler(this));
        window.addWindowListener(new WindowHandler(this));
        return window;
    }

    private void addPendingOrder(Order order) {
        // Inactive orders are skipped entirely. Others are always flagged report-pending, but are
        // added to pendingOrders only while manual time is required.
        boolean alreadyConfigured = true;
        if (true == Order.isInactive(order))
            return;

        order.getTicketState().setReportPending(true);
        alreadyConfigured = hasActiveOrder();
        if (true == alreadyConfigured)
            pendingOrders.add(order);
    }

    private boolean isManualOrder(TicketAttributes orderTime) {
        return ManualOrderTime.INSTANCE.isSet(orderTime);
    }

    /**
     * An order is eligible only with manual order time set and when it is not a child, not a
     * combo, not of type AVGCOST and not locked. The first failing test returns false.
     */
    private boolean isEligibleForOrder(Order order) {
        boolean exempt = ManualOrderTime.INSTANCE.isSetOnOrder(order);
        if (false == exempt)
            return false;

        exempt = order.isChild();
        if (true == exempt)
            return false;

        exempt = order.isCombo();
        if (true == exempt)
            return false;

        exempt = "AVGCOST".equals(order.getOrderType());
        if (true == exempt)
            return false;

        exempt = order.getTicketState().isLocked();
        if (false == exempt)
            return true;

        return false;
    }

    /**
     * Requires manual time selected on the entry and rejects OMS orders. For anything else, the
     * manager's OMS flag for the attributes decides.
     */
    private boolean isOatsOrderAllowed(OrderEntry dialog) {
        TicketOwnershipMgr mgr = TicketOwnershipMgr.getInstance(dialog.getOrder().getClientContext());

        TicketAttributes orderTime =
                OatsOrderTime.attributesOf(dialog);
        boolean configSelected = ManualOrderTime.INSTANCE.isSetOnEntry(dialog);
        if (!configSelected)
            return false;

        boolean hasReport = orderTime.getOrderSpec().isOmsOrder();
        if (true == hasReport)
            return false;

        hasReport = mgr.hasOmsFlag(orderTime);
        if (true == hasReport)
            return true;

        return hasReport;
    }

    private void addConfigPanel(ReportingConfigType configType) {
        ReportingOptionPanel panel = configPanels.computeIfAbsent(
                configType, TicketOwnershipOrderMessage::createConfigPanel);
    }

    private static ReportingOptionPanel createConfigPanel(ReportingConfigType subType) {
        return subType.createConfigPanel(false);
    }

    private static List<ReportingConfigType> unconfiguredReports(ActionType actionType, Order order) {
        return ReportingConfigType.getNotConfigured(order,
                actionType);
    }

    // Reached through the factory methods of TicketOwnershipBaseMessage.
    TicketOwnershipOrderMessage(int id, int interest, AccessMarker marker) {
        this(id, interest);
    }

    /**
     * These accessors return the live collections held by the instance, so callers see and change
     * this message's state directly.
     */
    static Map<ReportingConfigType, ReportingOptionPanel> configPanelsOf(TicketOwnershipOrderMessage message) {
        return message.configPanels;
    }

    static List<Order> pendingOrdersOf(TicketOwnershipOrderMessage message) {
        return message.pendingOrders;
    }

    static Runnable onCompletedOf(TicketOwnershipOrderMessage message) {
        return message.onCompleted;
    }

    static ClientContext getContext() {
        return getClientContext();
    }

    /**
     * Replaces the callback outright, and passing null clears it. The same runnable is returned to
     * the caller.
     */
    static Runnable setOnCompleted(TicketOwnershipOrderMessage message, Runnable runnable) {
        message.onCompleted = runnable;
        return runnable;
    }
}
