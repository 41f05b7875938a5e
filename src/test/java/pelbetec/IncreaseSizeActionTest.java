package pelbetec;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import trader.common.tag.Tags;
import veldaren.spinner.JtsOrderSpinner;
import veldaren.spinner.QuantitySpinnerModel;

/** The order menu's size command: each run raises the size of the click trader it runs in by one step of its spinner. */
class IncreaseSizeActionTest {

    @Test
    void aRunRaisesTheWindowsOrderSizeByOneStep() throws Exception {
        JFrame frame = new JFrame();
        try {
            JtsOrderSpinner size = new JtsOrderSpinner(Tags.NONE);
            size.setValueSource(new QuantitySpinnerModel(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
            size.setValue(Quantity.of(100L));
            JPanel source = new JPanel();
            SwingUtilities.invokeAndWait(() -> {
                JPanel content = new JPanel();
                content.add(size);
                content.add(source);
                frame.setContentPane(content);
                frame.pack();
                frame.setVisible(true);
            });
            Object oneStepUp = size.getNextValue();
            assertNotEquals(Quantity.of(100L), oneStepUp);
            new IncreaseSizeAction().execute((ClientContext) null, source);
            assertEquals(oneStepUp, size.getValue());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void outsideAClickTraderTheRunIsRefused() {
        IncreaseSizeAction action = new IncreaseSizeAction();
        assertThrows(ActionException.class, () -> action.execute((ClientContext) null, new JPanel()));
    }
}
