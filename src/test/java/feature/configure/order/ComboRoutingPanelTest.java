package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.Attributes;
import norrivio.IntegerAttribute;
import norrivio.attribs.combo.ConvertLeg2ToMktTime1;
import norrivio.attribs.combo.ConvertLeg2ToMktTime2;
import norrivio.attribs.combo.MaxSegmentSize;
import trader.common.ValidationException;

/** The combo routing page of an order default shows and saves its whole-number attributes. */
class ComboRoutingPanelTest {

    private static JTextComponent field(Container c, String name) {
        for (Component child : c.getComponents()) {
            JTextComponent found = name.equals(child.getName()) ? (JTextComponent) child
                    : child instanceof Container ? field((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static IntegerAttribute set(IntegerAttribute a, int value) {
        a.setValue(value); return a;
    }

    private static OrderDefault order(int size, int time1) {
        Attributes attrs = new Attributes();
        attrs.add(set(new MaxSegmentSize(), size));
        attrs.add(set(new ConvertLeg2ToMktTime1(), time1));
        return new OrderDefault("STK", null, attrs);
    }

    @Test
    void typedNumbersAreSavedAndEmptiedFieldsRemoveTheirAttribute() {
        OrderDefault order = order(5, 30);
        ComboRoutingPanel panel = new ComboRoutingPanel();
        panel.applyFromOrder(order);
        JTextComponent size = field(panel, "MaxSegmentSize");
        JTextComponent time1 = field(panel, "ConvertLeg2ToMktTime1");
        assertEquals("5", size.getText());
        assertEquals("30", time1.getText());

        size.setText("12");
        time1.setText("");
        assertTrue(panel.accepts(order), "the shown values differ from the stored ones");
        panel.saveTo(order);

        Attributes attrs = order.getAttributes();
        assertEquals(12, attrs.getInt(MaxSegmentSize.class));
        assertFalse(attrs.has(ConvertLeg2ToMktTime1.class));
        assertFalse(panel.accepts(order), "nothing left to save");
    }

    @Test
    void timeFieldTakesOnlyNonNegativeWholeNumbers() throws ValidationException {
        Attributes attrs = new Attributes();
        attrs.add(set(new ConvertLeg2ToMktTime2(), 7));
        ComboTimePanel panel = new ComboTimePanel(ConvertLeg2ToMktTime2.class, "after", "seconds");
        JTextComponent text = field(panel, "ConvertLeg2ToMktTime2");

        text.setText("-3");
        assertEquals("", text.getText(), "a minus is not taken");
        panel.validateTime();

        text.setText("99999999999");
        assertThrows(ValidationException.class, panel::validateTime);
        panel.saveTime(attrs);
        assertFalse(attrs.has(ConvertLeg2ToMktTime2.class), "a number beyond int range is not stored");
    }
}
