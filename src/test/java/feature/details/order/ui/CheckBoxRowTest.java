package feature.details.order.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import feature.details.common.AttributeElement;
import feature.details.common.OrderAttributeManager;
import feature.details.order.OrderElement;

import jclient.Contract2;
import jclient.Order;

import norrivio.Attribute;
import norrivio.attribs.AllOrNone;

/** A check box row shows a boolean attribute and writes the user's click back to it. */
class CheckBoxRowTest {

    static final class Flag implements AttributeElement, OrderElement {
        final AllOrNone attribute = new AllOrNone();
        @Override public Attribute<?> getAttribute() { return attribute; }
        @Override public boolean isAvailable() { return true; }
    }

    private final OrderState state = new OrderState(new Font(Font.DIALOG, Font.PLAIN, 12));
    /** An order under update, whose attributes may be set. */
    private final OrderAttributeManager manager = new OrderAttributeManager(new Order(Contract2.EMPTY)) {
        @Override public boolean canSetAttribute(Attribute<?> attribute) { return true; }
    };

    @Test
    void theBoxShowsTheAttributeAndAClickStoresItAndTellsTheForm() {
        Flag flag = new Flag();
        flag.attribute.setValue(true);
        CheckBoxRow row = new CheckBoxRow("AllOrNone");
        row.refresh(manager, flag, state);
        JCheckBox box = (JCheckBox) row.getFocusComponent();
        assertTrue(box.isSelected());

        List<Integer> actions = new ArrayList<>();
        List<Object> elements = new ArrayList<>();
        row.bindChildren(new ChildContext((element, action) -> { elements.add(element); actions.add(action); }));
        box.doClick();
        assertFalse(flag.attribute.getValue());
        assertEquals(List.of(OrderRow.ACTION_CHANGED), actions);
        assertSame(flag, elements.get(0));

        row.refresh(new OrderAttributeManager(new Order(Contract2.EMPTY)), flag, state);
        assertFalse(box.isEnabled(), "a new order's attributes cannot be set");
        row.unbind();
        box.setEnabled(true);
        box.doClick();
        assertFalse(flag.attribute.getValue(), "an unbound row no longer writes the attribute");
    }
}
