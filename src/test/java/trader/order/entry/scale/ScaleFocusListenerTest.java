package trader.order.entry.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

/** Leaving an edited price field of the scale form moves or snaps the far end of the range. */
class ScaleFocusListenerTest {

    /** Gives the field the focus, types the text and takes the focus away again. */
    private static void edit(Component field, String text) {
        for (FocusListener l : field.getFocusListeners()) {
            if (l instanceof ScaleFocusListener) l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        }
        ((JTextField) field).setText(text);
        for (FocusListener l : field.getFocusListeners()) {
            if (l instanceof ScaleFocusListener) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
    }

    @Test
    void aNewBaseKeepsTheLevelsAndANewIncrementSnapsTheFarEnd() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            panel.setValues(new ScaleValues(100, 1, 105, 95));
            AtomicInteger changes = new AtomicInteger();
            panel.addChangeListener(e -> changes.incrementAndGet());
            assertEquals(5, panel.levelCount());

            edit(panel.basePriceField, "102");
            assertEquals(107, panel.getValues().upperPrice(), 1e-9, "a sell range moves its upper end along");
            assertEquals(95, panel.getValues().lowerPrice(), 1e-9);
            assertEquals(5, panel.levelCount());
            assertEquals(1, changes.get());

            edit(ScalePanel.incrementField(panel), "2");
            assertEquals(108, panel.getValues().upperPrice(), 1e-9, "5 away in steps of 2 rounds to 3 steps");
            assertEquals(3, panel.levelCount());

            edit(panel.basePriceField, "102");
            assertEquals(2, changes.get(), "leaving a field unchanged applies nothing");
        });
    }

    @Test
    void aBuyRangeMovesItsLowerEnd() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            Order buy = new Order((Contract2) null);
            buy.setSide('B');
            panel.setOrder(buy);
            panel.setValues(new ScaleValues(100, 0.5, 105, 98));
            assertEquals(4, panel.levelCount());

            edit(panel.basePriceField, "99");
            assertEquals(97, panel.getValues().lowerPrice(), 1e-9);
            assertEquals(105, panel.getValues().upperPrice(), 1e-9);

            edit(ScalePanel.incrementField(panel), "0.75");
            assertEquals(96.75, panel.getValues().lowerPrice(), 1e-9, "2 below in steps of 0.75 rounds to 3 steps");
        });
    }
}
