package com.ib.nia.omed.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.VolCurvePoint;

/** Typing a volatility into the offset table: each valid key press updates the point, Escape restores it. */
class CellKeyListenerTest {

    private static void release(JFormattedTextField field, int keyCode) {
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    @Test
    void typedValuesReachThePointAndEscapeRestoresTheFirstValue() throws Exception {
        CurveDataset dataset = new CurveDataset(null);
        dataset.getPoints().add(new VolCurvePoint(dataset, new BigDecimal("100"), 0.20));
        SwingUtilities.invokeAndWait(() -> {
            OffsetTablePanel panel = new OffsetTablePanel(dataset);
            OffsetTablePanel.tableOf(panel).editCellAt(0, 1);
            JFormattedTextField field = OffsetTablePanel.priceFieldOf(panel);

            field.setText("25");
            release(field, KeyEvent.VK_5);
            assertEquals("25%", field.getText(), "the percent sign is kept at the end");
            assertEquals(2, field.getCaretPosition());
            assertEquals(0.25, dataset.getPoint(0).getVol(), 1e-9);

            field.setText("x");
            release(field, KeyEvent.VK_X);
            assertEquals(0.25, dataset.getPoint(0).getVol(), 1e-9, "text that is no number leaves the point");

            release(field, KeyEvent.VK_ESCAPE);
            assertEquals(0.20, dataset.getPoint(0).getVol(), 1e-9);
            assertFalse(OffsetTablePanel.tableOf(panel).isEditing());
        });
    }
}
