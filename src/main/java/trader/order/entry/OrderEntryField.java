package trader.order.entry;

import java.util.Calendar;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Order;

import jutils.CalendarDate;

import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OwnershipAttribute;

import trader.common.ValidationException;

/**
 * One order time of a ticket (taken, routed or cancelled by hand) as the user types it: a text
 * field with the time, written onto the order's attributes by apply.
 */
public class OrderEntryField extends JPanel {

    /** Reads and sets the time typed in the field. */
    public final class TimeEditor {

        public void setTime(CalendarDate time) {
            textField.setText(time == null ? "" : time.format());
        }

        public void setValue(Calendar time) {
            setTime(time == null ? null : toDate(time));
        }

        public void setDate(Calendar date) {
            setValue(date);
        }

        /** The typed time; ParseException when the field holds text that is no valid time. */
        public String getTimeText() throws java.text.ParseException {
            String text = getInputText();
            if (!text.isEmpty() && !CalendarDate.isValid(text)) {
                throw new java.text.ParseException(text, 0);
            }
            return text;
        }

        /** The text typed, as it stands. */
        public String getInputText() {
            return textField.getText().trim();
        }

        /** Shows the time the order holds for the field's attribute; clears the field when it holds none. */
        public void setFrom(Order order) {
            OatsOrderTime held = order == null ? null : order.getAttributes().get(attribute.getClass());
            setTime(held == null ? null : held.getValue());
        }

        /** The time typed; null when the field is empty or holds no valid time. */
        public Calendar parseTime() {
            String text = getInputText();
            return text.isEmpty() || !CalendarDate.isValid(text) ? null : CalendarDate.parse(text);
        }
    }

    /** Where the field's starting time comes from. */
    public final class Descriptor {

        /** The time the attribute holds, to start the field with; null when it holds none. */
        public CalendarDate getDate(OwnershipAttribute owner) {
            return attribute.getValue();
        }
    }

    private final OatsOrderTime attribute;
    private final JTextField textField = new JTextField(16);
    private final TimeEditor editor = new TimeEditor();
    private final Descriptor descriptor = new Descriptor();

    private OrderEntryField(OatsOrderTime attribute) {
        super(new BorderLayout());
        this.attribute = attribute;
        add(textField, BorderLayout.CENTER);
        textField.setToolTipText(attribute.getDisplayName());
        editor.setTime(attribute.getValue());
    }

    public static OrderEntryField create(OatsOrderTime attribute) {
        return new OrderEntryField(attribute);
    }

    public OatsOrderTime getAttribute() {
        return attribute;
    }

    public OatsOrderTime getOrderTime() {
        return attribute;
    }

    public JTextField getTextField() {
        return textField;
    }

    public TimeEditor getTimeEditor() {
        return editor;
    }

    public TimeEditor getTimeField() {
        return editor;
    }

    public TimeEditor getEditor() {
        return editor;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /**
     * Checks the typed time: it must be a valid time, and present when the order needs it. With
     * quiet a missing time is accepted.
     */
    public void validate(Order order, boolean quiet) throws ValidationException {
        String text = editor.getInputText();
        if (text.isEmpty()) {
            if (!quiet && isEnabled() && order != null && attribute.isRequired(order))
                throw new ValidationException(attribute.getDisplayName() + " is required");
            return;
        }
        if (!CalendarDate.isValid(text))
            throw new ValidationException("Invalid " + attribute.getDisplayName() + ": " + text);
    }

    /** Writes the typed time onto the order's attributes; an empty field leaves the order as it is. */
    public void apply(Order order) throws ValidationException {
        validate(order, true);
        Calendar time = editor.parseTime();
        if (time == null || order == null)
            return;
        OatsOrderTime value = (OatsOrderTime) attribute.copy();
        value.setDate(toDate(time));
        order.getAttributes().put(value);
    }

    /** The time typed; null when the field is empty. */
    public CalendarDate getValue() {
        Calendar time = editor.parseTime();
        return time == null ? null : toDate(time);
    }

    private static CalendarDate toDate(Calendar time) {
        if (time instanceof CalendarDate)
            return (CalendarDate) time;
        CalendarDate date = new CalendarDate();
        date.setTimeInMillis(time.getTimeInMillis());
        return date;
    }
}
