package fa.allocations;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jclient.ClientContext;
import jtable.basic.CellContext;
import veldaren.JTSCombo;
import veldaren.KeyHandler;
import veldaren.table.sparse.OrderEntryTable;

/** The "percent change has moved" intro item of the order combos: shown while the toggle is supported and not yet seen. */
class PctChangeCombosTest {
    private static final String MOVED = "PctChangeMoved";

    @BeforeAll
    static void toggleSupportedAndNotYetSeen() {
        ClientContext.current().orderEntry().setPctToggleVisible(false);
        ClientContext.current().display().pctToggle().setActive(true);
    }

    @Test
    void pickingTheIntroItemOpensTheToggleInsteadOfSelectingIt() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            KeyHandler<String> combo = PctChangeCombos.createPctCombo(FontType.GLOBAL, () -> { asked.incrementAndGet(); return new JTSCombo<>(); }, true);
            combo.addItem("Buy");
            combo.addItem(MOVED);
            combo.setSelectedItem("Buy");
            combo.setSelectedItem(MOVED);
            assertEquals("Buy", combo.getSelectedItem());
            assertEquals(1, asked.get(), "the quantity combo is looked up for its toggle");
            assertEquals(Boolean.TRUE, combo.getClientProperty(MOVED));

            KeyHandler<String> plain = PctChangeCombos.createPctCombo(FontType.GLOBAL, JTSCombo::new, false);
            assertNull(plain.getClientProperty(MOVED), "not asked for: a plain combo");
        });
        assertFalse(ClientContext.current().orderEntry().isPctChangeUsable(), "no toggle popup was switched");
    }

    @Test
    void movedCombosFollowTheirTableModel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OrderEntryTable first = new OrderEntryTable();
            JComboBox<String> combo = PctChangeCombos.createMovedCombo(first);
            assertEquals(Boolean.TRUE, combo.getClientProperty(MOVED));
            combo.addItem("Sell");
            combo.addItem(MOVED);
            combo.setSelectedItem(MOVED);
            assertEquals("Sell", combo.getSelectedItem(), "the intro item is never selected");

            OrderEntryTable second = new OrderEntryTable();
            PctChangeCombos.syncModel(combo, second);
            assertSame(second, ((ModelBackedCombo<?>) combo).getCellModel());

            PctChangeCombos.syncModel(combo, null);
            assertEquals(Boolean.FALSE, combo.getClientProperty(MOVED), "a lost model clears the intro");
            assertEquals(-1, ((javax.swing.DefaultComboBoxModel<String>) combo.getModel()).getIndexOf(MOVED));
            PctChangeCombos.syncModel(combo, first);
            assertNull(((ModelBackedCombo<?>) combo).getCellModel(), "a cleared combo is no longer synced");

            JComboBox<String> other = PctChangeCombos.createMovedCombo(new CellContext<Object>(new javax.swing.JTable(), 0, 0));
            assertNotEquals(Boolean.TRUE, other.getClientProperty(MOVED), "other models get no intro");
        });
    }
}
