/*
 * Builds a Swing panel for entering manual cancel times for one or more orders, and checks those
 * times both while the user types and when the dialog is confirmed. The constructor refreshes the
 * orders and builds up to four time fields. It lays out only the fields whose time type is
 * supported, plus "now" and "order" check boxes chosen from the mode and the reporting settings.
 * Focus listeners call refreshTypedValidity, and setValidityListener triggers a first-load check;
 * both go through refreshValidity, which reports one boolean to the listener. onOk validates every
 * shown field against every order, applies the values, and stops at the first ValidationException,
 * which it shows on this panel.
 */
package feature.ticketownership.ui;

import norrivio.attribs.ticketownership.ChameleonManualOrderCancelTime;
import norrivio.attribs.ticketownership.ChameleonManualRouteCancelTime;
import norrivio.attribs.ticketownership.ManualOrderCancelTime;
import norrivio.attribs.ticketownership.ManualRouteCancelTime;
import norrivio.attribs.ticketownership.OatsOrderTime;

import java.awt.Component;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.entry.OrderEntryField;
import trader.order.entry.OrderEntryLabel;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.order.entry.OrderEntryPanel;

public class OrderCancelTimePanel extends JPanel {

    /**
     * Derived from filterByCancelTime(orders); it decides which option rows addNowOption adds and
     * how checkOrderRule validates each order.
     */
    private final LateCancelPanel.Mode mode;
    private final List<Order> orders;
    private final OrderEntryField manualOrderField;
    private final JCheckBox orderCheckBox;
    private final JCheckBox nowCheckBox;
    private final OrderEntryField manualRouteField;
    private final OrderEntryField chameleonOrderField;
    private final OrderEntryField chameleonRouteField;
    /**
     * Stays null until setValidityListener is called; without an override type, refreshValidity
     * does nothing while it is null.
     */
    private Consumer<Boolean> validityListener;


    /**
     * The first-load check runs at once, so the listener gets a value before any typing; it may be
     * called again later by the delayed retry in checkField.
     */
    public void setValidityListener(Consumer<Boolean> validityListener) {
        this.validityListener = validityListener;
        //Notify the new listener right away.
        refreshValidity(true);
    }


    private static ClientContext clientContext() {
        return ClientContext.getInstance();
    }


    private static ReportingSettings reportingSettings() {
        return clientContext().getSession().getSettings().getReportingSettings();
    }



    /**
     * The list must hold at least one order, because the single-order label and addCancelField
     * read orders.get(0). this.orders is assigned before the createField calls because createField
     * reads it.
     */
    public OrderCancelTimePanel(List<Order> orders) {
        this.mode = LateCancelPanel.Mode.forOrders(filterByCancelTime(orders));
        this.orders = orders;
        String type = TicketTypeOverride.currentType();

        // Refreshing happens before the fields are built, so the appliesTo, needsDate and setFrom
        // calls in createField see refreshed orders.
        this.orders.forEach(Order::refresh);

        this.manualOrderField = createField(ManualOrderCancelTime.INSTANCE);
        this.orderCheckBox = new JCheckBox();
        this.nowCheckBox = new JCheckBox();
        this.manualRouteField = createField(ManualRouteCancelTime.INSTANCE);
        this.chameleonOrderField = createField(ChameleonManualOrderCancelTime.INSTANCE);
        this.chameleonRouteField = createField(ChameleonManualRouteCancelTime.INSTANCE);

        JLabel emblemLabel;
        // One order is labelled with its own description unless an override type is set; several
        // orders, or an override, get the generic orders label.
        if (this.orders.size() == 1) {
            emblemLabel = new JLabel(this.orders.get(0).getDescription());
            emblemLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            if (type != null) {
                StringUtils.check(StringUtils.current());
                emblemLabel = Tags.ORDERS_LABEL.createLabel();
                emblemLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            }

        } else {
            emblemLabel = Tags.ORDERS_LABEL.createLabel();
            emblemLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        }

        boolean hasChameleon = orders.stream().anyMatch(Order::isChameleon);
        OrderEntryPanel entryPanel = new OrderEntryPanel();
        addCancelField(entryPanel, manualOrderField);
        addOptions(entryPanel);
        // Without an override, columns ends up as 3; with an override, it is 1 if any order is
        // chameleon and 0 otherwise.
        int columns = hasChameleon ? 1 : 0;
        // Without an override, the rows come in this order: manual order time, option check boxes,
        // manual route time (chameleon only), chameleon order time, chameleon route time
        // (chameleon only). With an override, only the first two appear.
        if (type == null) {
            if (hasChameleon) {
                addCancelField(entryPanel, manualRouteField);
            }
            addCancelField(entryPanel, chameleonOrderField);
        }

        if (type == null) {
            if (hasChameleon) {
                addCancelField(entryPanel, chameleonRouteField);
            }

            entryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            columns = 3;
        }
        JPanel panel = ComponentUtils.createPanel(columns);
        panel.add(ComponentUtils.createSpacer());
        panel.add(emblemLabel);
        panel.add(ComponentUtils.createSpacer());
        panel.add(entryPanel);
        add(panel);
    }


    /**
     * Returns the orders that have a manual order cancel time, if there is
     * more than one order.
     * @param orders the original list
     * @return the matching orders, or an empty list.
     */
    private List<Order> filterByCancelTime(List<Order> orders) {
        // Example: with no override and the type supported, count becomes the order count, so
        // three orders of which two pass appliesTo give a two-element list, and one order gives an
        // empty list. With an override, count stays at 0 or 1, so the result is always empty.
        String type = TicketTypeOverride.currentType();
        int count = ManualOrderCancelTime.INSTANCE.isSupported() ? 1 : 0;
        if (type == null) {
            if (count == 0) {
                return Collections.emptyList();
            }

            if (type != null) {
                return orders;
            }

            count = orders.size();
        }

        if (count > 1) {
            return orders.stream()
                    .filter(ManualOrderCancelTime.INSTANCE::appliesTo)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }


    /**
     * The orders are refreshed again before checking. allMatch stops at the first failing order,
     * so only one error is shown, and orders checked before it have already had field.apply run
     * through checkCancel.
     */
    public boolean onOk() {
        orders.forEach(Order::refresh);
        return streamFields()
                .filter(this::isShown)
                .allMatch(this::allOrdersOk);
    }


    /**
     * Without an override, a field that applies to no order is disabled and gets no focus
     * listener. Otherwise it listens for focus and starts at the current time when any order needs
     * a date. With exactly one order, the editor is then loaded from that order.
     */
    private OrderEntryField createField(OatsOrderTime oatsOrderTime) {
        OrderEntryField field = OrderEntryField.create(oatsOrderTime);
        String type = TicketTypeOverride.currentType();

        ReturnTimeFocusListener listener = new ReturnTimeFocusListener(this);
        int match = orders.stream().anyMatch(oatsOrderTime::appliesTo) ? 1 : 0;
        if (type == null) {
            if (match == 0) {
                field.setEnabled(false);
                return field;
            }

            field.getTextField().addFocusListener(new ValidityFocusListener(this, field, listener));

            match = orders.stream().anyMatch(oatsOrderTime::needsDate) ? 1 : 0;
        }

        if (type == null) {
            if (match != 0) {
                field.getTimeEditor().setTime(new CalendarDate());
            }
            // match now holds the order count, so only a single order reaches setFrom below.
            match = orders.size();
        }

        if (match != 1) {
            return field;
        }

        // Runs after the default time is set, so for a single order the order's own value is
        // loaded last. With an override, this happens when any order applies, and the field is
        // then disabled.
        field.getTimeEditor().setFrom(orders.get(0));
        if (type == null) {
            return field;
        }

        field.setEnabled(false);
        return field;
    }


    private void addCancelField(OrderEntryPanel entryPanel,
            OrderEntryField cancelField) {

        // Unsupported time types get no row at all, so isShown later sees their fields as not
        // visible only if the field's own visibility says so.
        OatsOrderTime cancelTime = cancelField.getOrderTime();
        if (cancelTime.isSupported()) {
            entryPanel.addRow(new OrderEntryLabel(
                    cancelTime.getDisplayNameFor(orders.get(0)), cancelField), cancelField);
        }
    }


    private void addOptions(OrderEntryPanel entryPanel) {
        // Without an override: addOrderOption when no ticket type is selected, addNowOption when
        // one is. With an override: always addOrderOption.
        String type = TicketTypeOverride.currentType();
        if (type == null) {
            if (!TicketTypeOverride.isSelected()) {
                addOrderOption(entryPanel);
                return;
            }

            addNowOption(entryPanel);
        }

        if (type == null) {
            return;
        }

        addOrderOption(entryPanel);
    }


    private void addNowOption(OrderEntryPanel entryPanel) {
        String type = TicketTypeOverride.currentType();
        if (type == null) {
            // SHOW_MANUAL_OPTION adds the "now" row and falls through to set its default;
            // FORCE_NOW_SELECTED adds only the "order" row and leaves "now" unset; any other mode
            // adds nothing.
            switch (mode) {
                case SHOW_MANUAL_OPTION:
                    OrderEntryLabel manualLabel = new OrderEntryLabel(
                            Tags.NOW_OPTION, nowCheckBox);
                    entryPanel.addRow(manualLabel, nowCheckBox);
                    break;

                case FORCE_NOW_SELECTED:
                    entryPanel.addRow(new OrderEntryLabel(
                            Tags.ORDER_OPTION, orderCheckBox), orderCheckBox);
                    return;

                default:
                    return;
            }
        }

        // "Now" starts checked only when the reporting default is DEFAULT_TO_NOW; without an
        // override, the cancel reporting default must also be DEFAULT_TO_NOW.
        ReportingDefault reportingDefault = reportingSettings().getReportingDefault();
        boolean selectNow = (reportingDefault
                == ReportingDefault.DEFAULT_TO_NOW);

        if (type == null) {
            if (reportingDefault == ReportingDefault.DEFAULT_TO_NOW) {
                //Also check the cancel reporting default.
                selectNow &= (reportingSettings().getCancelReportingDefault()
                        == ReportingDefault.DEFAULT_TO_NOW);
            }
        }
        nowCheckBox.setSelected(selectNow);
        if (type == null) {
            return;
        }

        // Only with an override does the "order" row follow the "now" default.
        entryPanel.addRow(new OrderEntryLabel(
                Tags.ORDER_OPTION, orderCheckBox), orderCheckBox);
    }


    /**
     * "Now" is shown for the user to choose only when several orders accept a manual cancel time
     * and some, but not all, have one. Example: three applicable orders where one has a manual
     * time add the row unchecked. Zero or one applicable order, none with a manual time, or all
     * with one, check "now" with no row.
     */
    private void addOrderOption(OrderEntryPanel entryPanel) {
        String type = TicketTypeOverride.currentType();
        OatsOrderTime manualOrderCancelTime = manualOrderField.getOrderTime();
        int count = manualOrderCancelTime.isSupported() ? 1 : 0;
        if (type == null) {
            if (count == 0) {
                nowCheckBox.setSelected(true);
                return;
            }

            if (type != null) {
                nowCheckBox.setSelected(true);
                return;
            }

            // With an override, count keeps its 0/1 value, so the count > 1 branch is never taken
            // and "now" is checked.
            count = orders.size();
        }

        if (count > 1) {
            Stream<Order> canCancelStream = orders.stream()
                    .filter(manualOrderCancelTime::appliesTo);
            List<Order> canCancelList = canCancelStream.collect(
                    Collectors.toList());

            int canCancelCount = canCancelList.size();
            if (canCancelCount <= 1) {
                //Not multiple orders anymore.
                nowCheckBox.setSelected(true);
            } else if (!canCancelList.stream().anyMatch(
                    OatsOrderTime::hasManualTime)) {
                nowCheckBox.setSelected(true);
            } else if (!canCancelList.stream().allMatch(
                    OatsOrderTime::hasManualTime)) {
                OrderEntryLabel manualLabel
                        =
                        new OrderEntryLabel(Tags.NOW_OPTION,
                                nowCheckBox);
                entryPanel.addRow(manualLabel, nowCheckBox);
                //We can't use "now" for all orders.
                nowCheckBox.setSelected(false);
            } else {
                nowCheckBox.setSelected(true);
            }
            return;
        }

        nowCheckBox.setSelected(true);
    }


    /** Checks the fields again as typed, for the listeners of the fields. */
    static void refreshTypedValidity(OrderCancelTimePanel panel) {
        panel.refreshValidity(false);
    }

    /**
     * Only fields that are shown and required for at least one order count. An empty set yields
     * true, since allMatch on an empty stream is true.
     */
    private void refreshValidity(boolean firstLoad) {
        String type = TicketTypeOverride.currentType();
        if (type == null) {
            if (validityListener == null) {
                return;
            }
        }

        boolean ok = streamFields()
                .filter(this::isShown)
                .filter(this::hasMatch)
                .allMatch(field -> refreshOne(firstLoad, field));
        validityListener.accept(ok);
    }


    private Stream<OrderEntryField> streamFields() {
        return Arrays.asList(
                manualOrderField,
                manualRouteField,
                chameleonOrderField,
                chameleonRouteField
        ).stream();
    }


    /**
     * Without an override, a field must be both visible and enabled; with one, visibility alone
     * decides.
     */
    private boolean isShown(OrderEntryField field) {
        String type = TicketTypeOverride.currentType();
        boolean visible = field.isVisible();
        if (type == null) {
            if (!visible) {
                return false;
            }

            visible = field.isEnabled();
        }
        return visible;
    }


    private boolean hasMatch(OrderEntryField field) {
        return orders.stream().anyMatch(order -> matchesOrder(field, order));
    }


    /**
     * Without an override, the time must apply to the order and be required for it; with one,
     * applying is enough.
     */
    private static boolean matchesOrder(OrderEntryField field, Order order) {
        String type = TicketTypeOverride.currentType();
        OatsOrderTime cancelTime = field.getOrderTime();
        boolean routeMatch = cancelTime.appliesTo(order);
        if (type == null) {
            if (!routeMatch) {
                return false;
            }

            routeMatch = cancelTime.isRequired(order);
        }
        return routeMatch;
    }


    private boolean refreshOne(boolean firstLoad, OrderEntryField field) {
        return checkField(field, firstLoad);
    }


    /**
     * With an override, the result is just firstLoad, with no text checked. Otherwise typed checks
     * read the text field, and first-load checks read the time editor.
     */
    private boolean checkField(OrderEntryField field, boolean firstLoad) {
        String type = TicketTypeOverride.currentType();
        boolean dateEnabled;

        if (type != null) {
            return firstLoad;
        }

        if (!firstLoad) {
            //Not the first validation: check the text of the time field.
            dateEnabled = StringUtils.isValid(field.getTextField().getText());
            return dateEnabled;
        }

        try {
            //At first load, validate the time editor's value.
            dateEnabled = StringUtils.isValid(field.getTimeEditor().getTimeText());
        } catch (ParseException ex) {
            // A parse failure counts as invalid and schedules revalidateAll after 250; each
            // further failure schedules another retry, so retries continue until the editor text
            // parses.
            dateEnabled = false;

            //Validate again shortly.
            DelayedTask.schedule(250, this::revalidateAll);
        }
        return dateEnabled;
    }


    private boolean allOrdersOk(OrderEntryField field) {
        return orders.stream()
                     .allMatch(order -> checkOne(field, order));
    }


    /**
     * Without an override, a selected ticket type routes to the mode-based rules and an unselected
     * one to checkCancel; with an override, checkCancel is always used.
     */
    private void checkOrder(OrderEntryField field, Order order)
            throws ValidationException {

        String type = TicketTypeOverride.currentType();
        if (type == null) {
            if (!TicketTypeOverride.isSelected()) {
                checkCancel(field, order);
                return;
            }

            checkOrderRule(field, order);
            return;
        }

        checkCancel(field, order);
    }


    /**
     * Only validates, never applies. Example: in SHOW_MANUAL_OPTION with "now" unchecked, an
     * automatic order is skipped; in FORCE_NOW_SELECTED, it is validated only if "order" is
     * checked or the order is automatic.
     */
    private void checkOrderRule(OrderEntryField field, Order order)
            throws ValidationException {

        String type = TicketTypeOverride.currentType();
        if (type == null) {
            switch (mode) {
                case SHOW_MANUAL_OPTION:
                    boolean nowSelected = nowCheckBox.isSelected();
                    if (!nowSelected && OatsOrderTime.isAutomatic(order)) {
                        return;
                    }
                    field.validate(order, false);
                    return;

                case FORCE_NOW_SELECTED:
                    boolean orderSelected = orderCheckBox.isSelected();
                    if (orderSelected || OatsOrderTime.isAutomatic(order)) {
                        field.validate(order, false);
                    }
                    return;

                case FORCE_MANUAL_SELECTED:
                    field.validate(order, false);
                    return;

                default:
                    return;
            }
        }

        // With an override and "now" checked, nothing is validated; otherwise the field is
        // validated once, and a second time when "order" is checked.
        if (nowCheckBox.isSelected()) {
            return;
        }
        field.validate(order, false);
        if (orderCheckBox.isSelected()) {
            field.validate(order, false);
        }
    }


    /**
     * Without an override, a checked "now" still applies the field to the order, while an
     * unchecked "now" applies it only to non-automatic orders. With an override, a checked "now"
     * skips applying.
     */
    private void checkCancel(OrderEntryField field, Order order)
            throws ValidationException {

        String type = TicketTypeOverride.currentType();
        boolean now = nowCheckBox.isSelected();
        if (type == null) {
            if (now) {
                field.apply(order);
                return;
            }
            now = OatsOrderTime.isAutomatic(order);
        }

        if (now) {
            return;
        }
        field.apply(order);
    }


    /**
     * Turns a ValidationException into false after showing it over this panel, so the streams in
     * onOk can use allMatch.
     */
    private boolean checkOne(
            OrderEntryField field, Order order) {

        try {
            checkOrder(field, order);
            return true;
        } catch (ValidationException ex) {
            ex.show(this);
            return false;
        }
    }


    /**
     * Target of the delayed retry; it repeats the first-load check so the listener gets the result
     * once the editor text parses.
     */
    private void revalidateAll() {
        refreshValidity(true);
    }

}
