/*
 * Checks the panel in both directions: populate fills its fields from a preset, and saveDefaults
 * writes the fields into another preset, throwing ValidationException when a value is refused.
 * Round trips through a fresh stock preset show which values survive, how unset marks are
 * displayed, and that a refused save leaves the target untouched.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import trader.common.ValidationException;

/** The order defaults panel shows a preset's own values and stores what it shows. */
class OrderDefaultsPanel2Test {

    /**
     * Saves into a fresh stock preset so that only what the panel shows can reach the result.
     */
    private static OrderDefault roundTrip(OrderDefault preset) throws ValidationException {
        OrderDefaultsPanel2 panel = new OrderDefaultsPanel2();
        panel.populate(preset, false);
        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        panel.saveDefaults(saved);
        return saved;
    }

    @Test
    void storedValuesAreShownAndSavedBack() throws Exception {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setRange(2.0);
        preset.setPercent(25);
        preset.setLimit(1000);
        preset.setSize(300);
        preset.setFlag(true);

        OrderDefault saved = roundTrip(preset);
        assertEquals(2.0, saved.getRange());
        assertEquals(25, saved.getPercent());
        assertEquals(1000, saved.getLimit());
        assertEquals(300, saved.getSize());
        // The flag set as true is read back as the number 1.
        assertEquals(1, saved.getFlag());
    }

    @Test
    void unsetValuesShowEmptyAndStayUnset() throws Exception {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        // Zero percent, zero size and the int maximum for the limit act as unset marks, each shown
        // as empty text.
        preset.setPercent(0);
        preset.setLimit(Integer.MAX_VALUE);
        preset.setSize(0);

        OrderDefaultsPanel2 panel = new OrderDefaultsPanel2();
        panel.populate(preset, false);
        assertEquals("", panel.percentField.getText());
        assertEquals("", panel.limitField.getText());
        assertEquals("", panel.sizeField.getText());

        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        // Seeded with 7 so the later check proves that saving writes the unset limit back instead
        // of leaving the field alone.
        saved.setLimit(7);
        panel.saveDefaults(saved);
        assertEquals(0, saved.getPercent());
        assertEquals(Integer.MAX_VALUE, saved.getLimit());
        assertEquals(0, saved.getSize());
    }

    @Test
    void percentAboveOneHundredIsRefusedBeforeAnythingIsStored() {
        OrderDefaultsPanel2 panel = new OrderDefaultsPanel2();
        panel.populate(new OrderDefault(ColumnFilter.STOCK), false);
        panel.percentField.setText("150");
        // A valid quantity is typed as well, so the last assertion shows the bad percent stopped
        // the save before the quantity was stored.
        panel.quantityField.setText("50");
        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        ValidationException e = assertThrows(ValidationException.class, () -> panel.saveDefaults(saved));
        assertTrue(e.getMessage() != null && !e.getMessage().isEmpty());
        // Compared with a fresh preset's quantity, not 50, because nothing may be written once the
        // percent is refused.
        assertEquals(new OrderDefault(ColumnFilter.STOCK).getQuantity(), saved.getQuantity());
    }
}
