/*
 * Builds a panel for the manual order time of a single order, with a standard field and a
 * chameleon field, each laid out only when its time type is supported. Fields that apply to the
 * order get a focus listener that calls refreshTypedValidity. setValidityListener and the delayed
 * retry in checkField run a first-load check, and both report one boolean to the listener. onOk
 * applies every shown field to the order and shows the first ValidationException on this panel.
 * With no ticket type override and every field applied, it registers the order with
 * TicketOwnershipMgr under this class's name.
 */
package feature.ticketownership.ui;

import norrivio.attribs.ticketownership.ChameleonManualOrderTime;
import norrivio.attribs.ticketownership.ManualOrderTime;
import norrivio.attribs.ticketownership.OatsOrderTime;

import java.awt.Component;
import java.text.ParseException;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import feature.ticketownership.TicketOwnershipMgr;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.order.entry.OrderEntryField;
import trader.order.entry.OrderEntryLabel;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.order.entry.OrderEntryPanel;

/**
 * GUI panel that displays standard fields for Order Time.
 *
 */
public class OrderTimePanel extends JPanel {
    private final Order order;
    private final OrderEntryField manualOrderField;
    private final OrderEntryField chameleonOrderField;
    /**
     * Stays null until setValidityListener is called; without an override, refreshValidity returns
     * early while it is null.
     */
    private Consumer<Boolean> validityListener;


    /**
     * The first-load check runs immediately, so the listener gets a value before any typing.
     */
    public void setValidityListener(Consumer<Boolean> validityListener) {
        this.validityListener = validityListener;
        //Notify the new listener right away.
        refreshValidity(true);
    }


    private static ClientContext clientContext() {
        return ClientContext.getInstance();
    }


    /**
     * order is assigned before createField runs, because createField tests the time types against
     * it.
     */
    public OrderTimePanel(Order order) {
        this.order = order;

        this.manualOrderField = createField(ManualOrderTime.INSTANCE);

        this.chameleonOrderField = createField(
                ChameleonManualOrderTime.INSTANCE);

        OrderEntryPanel entryPanel = new OrderEntryPanel();
        addCancelField(entryPanel, manualOrderField);
        addCancelField(entryPanel, chameleonOrderField);

        entryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel fieldPanel = ComponentUtils.createPanel(3);
        fieldPanel.add(ComponentUtils.createSpacer());
        fieldPanel.add(entryPanel);
        add(fieldPanel);
    }


    /**
     * allMatch stops at the first field that fails to apply, so at most one error is shown. Fields
     * before it have already been applied to the order.
     */
    public boolean onOk() {
        String type = TicketTypeOverride.currentType();
        boolean ok = streamFields()
                .filter(this::isShown)
                .allMatch(this::validateField);

        // Registration happens only without an override and only after every shown field applied;
        // with an override, the result is returned without registering.
        if (type == null) {
            if (ok) {
                TicketOwnershipMgr ownershipMgr
                        = TicketOwnershipMgr.getInstance(clientContext());
                ownershipMgr.addListener(order, OrderTimePanel.class.getName());
                return true;
            }
            ok = false;
        }

        return ok;
    }


    /**
     * Without an override, a field that does not apply is disabled with no listener; one that
     * applies gets the focus listener and starts at the current time if the order needs a date.
     * With an override, an applicable field starts at the current time and is disabled.
     */
    private OrderEntryField createField(OatsOrderTime oatsOrderTime) {
        OrderEntryField field = OrderEntryField.create(oatsOrderTime);
        String type = TicketTypeOverride.currentType();

        OrderTimeReturnListener listener = new OrderTimeReturnListener(this);
        boolean matches = oatsOrderTime.appliesTo(order);
        if (type == null) {
            if (!matches) {
                field.setEnabled(false);
                return field;
            }

            if (type != null)
                return field;

            field.getTextField().addFocusListener(new OrderTimeFocusListener(this, field,
                    listener));

            matches = oatsOrderTime.needsDate(order);
        }

        if (matches) {
            field.getTimeEditor().setTime(new CalendarDate());

            if (type != null) {
                field.setEnabled(false);
            }
        }

        return field;
    }


    private void addCancelField(OrderEntryPanel entryPanel,
            OrderEntryField cancelField) {

        OatsOrderTime cancelTime = cancelField.getOrderTime();
        if (cancelTime.isSupported()) {
            // Unlike the multi-order panel, the label uses the general display name, not one
            // chosen per order.
            String cancelTimeDisplayName = cancelTime.getDisplayName();
            entryPanel.addRow(new OrderEntryLabel(
                    cancelTimeDisplayName, cancelField), cancelField);
        }
    }


    /** Checks the fields again as typed, for the listeners of the fields. */
    static void refreshTypedValidity(OrderTimePanel panel) {
        panel.refreshValidity(false);
    }

    /**
     * Only shown fields that apply to the order and are required for it count; with none, allMatch
     * gives true.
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
                .filter(this::matchesOrder)
                .allMatch(field -> refreshOne(firstLoad, field));
        validityListener.accept(ok);
    }


    private Stream<OrderEntryField> streamFields() {
        return Arrays.asList(
                manualOrderField,
                chameleonOrderField
        ).stream();
    }


    /**
     * Without an override, a field must be visible and enabled; with one, visibility alone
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


    private boolean matchesOrder(OrderEntryField field) {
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
     * With an override, the result is just firstLoad. Otherwise typed checks read the text field,
     * and first-load checks read the time editor text.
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
            // Parse failure counts as invalid and schedules checkOrderOwnership after 250, which
            // repeats the first-load check; a further failure schedules again.
            dateEnabled = false;

            //Validate again shortly.
            DelayedTask.schedule(250, this::checkOrderOwnership);
        }

        return dateEnabled;
    }


    /**
     * Applies the field's value to the order; a ValidationException is shown over this panel and
     * reported as false.
     */
    private boolean validateField(OrderEntryField field) {
        try {
            field.apply(order);
            return true;
        } catch (ValidationException ex) {
            ex.show(this);
            return false;
        }
    }


    /**
     * Re-runs first-load validation and notifies the listener; it is the target of the delayed
     * retry in checkField.
     */
    private void checkOrderOwnership() {
        refreshValidity(true);
    }
}
