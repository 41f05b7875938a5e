package feature.ticketownership.ui;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.CalendarDate;

import norrivio.attribs.ticketownership.ManualOrderTime;
import norrivio.attribs.ticketownership.ManualRouteTime;
import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OwnershipAttribute;

import trader.common.ValidationException;
import trader.order.entry.OrderEntryField;

/**
 * The ticket ownership times of an order entered by hand: when it was taken and when it was
 * routed. Only the times the session supports get a field.
 */
public class OwnershipPanel extends JPanel {

    private final OwnershipAttribute owner;
    private final List<OrderEntryField> fields = new ArrayList<>();

    public OwnershipPanel(OwnershipAttribute owner) {
        super(new GridLayout(0, 2, 5, 2));
        this.owner = owner;
        for (OatsOrderTime time : new OatsOrderTime[] { ManualOrderTime.INSTANCE, ManualRouteTime.INSTANCE }) {
            if (!time.isSupported())
                continue;
            OrderEntryField field = OrderEntryField.create(time);
            fields.add(field);
            add(new JLabel(time.getDisplayName()));
            add(field);
        }
    }

    /** The fields shown; empty when no ownership time applies. */
    public List<OrderEntryField> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /** The routing of the account the fields are filled for. */
    public String getRouting() {
        return owner.getAccountRouting();
    }

    /** The times typed, by attribute type; fields left empty are not included. */
    public Map<Class<?>, CalendarDate> getValues() {
        Map<Class<?>, CalendarDate> values = new LinkedHashMap<>();
        for (OrderEntryField field : fields) {
            CalendarDate value = field.getValue();
            if (value != null)
                values.put(field.getAttribute().getClass(), value);
        }
        return values;
    }

    /** Checks every field holds a valid time or none. */
    public void checkInput() throws ValidationException {
        for (OrderEntryField field : fields)
            field.validate(null, true);
    }
}
