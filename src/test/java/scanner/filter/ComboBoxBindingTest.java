/*
 * Builds a ComboField for the exchange code with three values, ARCA flagged as default, and checks
 * its view on the Swing event thread: what the combo selects when shown, what applyFilter writes
 * and reports, how reset behaves, and what loadFrom does with known and unknown codes.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/** A scanner filter combo shows the filter's value, writes the chosen value's code back and resets to its default. */
class ComboBoxBindingTest {

    private static ComboField exchangeField() {
        ComboField field = new ComboField();
        field.setCode("exchange");
        ComboValues values = new ComboValues();
        values.add(new ComboValue("NYSE", "New York", false));
        // The third ComboValue argument marks the default; only ARCA has it, and it is not the
        // first entry.
        values.add(new ComboValue("ARCA", "Arca", true));
        values.add(new ComboValue("BATS", "Bats", false));
        field.setValues(values);
        return field;
    }

    private static String selectedCode(JComboBox<?> combo) {
        // The combo's items are ComboValue objects, so the selected code is read from the item.
        return ((ComboValue) combo.getSelectedItem()).getCode();
    }

    @Test
    void theChosenValueIsWrittenAsItsCodeAndResetReturnsToTheDefault() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AdvancedFilter filter = new AdvancedFilter();
            filter.set("exchange", "BATS");
            // View type, panel and context are null here, so only the field and the filter feed
            // the binding.
            FilterComponent2 binding = exchangeField().createView(null, null, filter, null);
            JComboBox<?> combo = (JComboBox<?>) binding.getComponent();
            assertEquals("BATS", selectedCode(combo), "the filter's value is shown");

            combo.setSelectedIndex(0);
            AdvancedFilter edited = new AdvancedFilter();
            try {
                // applyFilter returns true when it changed the filter's value, here from nothing
                // to NYSE.
                assertTrue(binding.applyFilter(edited));
                assertEquals("NYSE", edited.getValue("exchange"));
                assertFalse(binding.applyFilter(edited), "writing the same code again is no change");
            } catch (Exception e) {
                fail(e);
            }

            binding.reset();
            assertEquals("ARCA", selectedCode(combo), "reset picks the default value, not the first");
        });
    }

    @Test
    void loadingAFilterSelectsItsValueButKeepsTheSelectionForAnUnknownCode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterComponent2 binding = exchangeField().createView(null, null, new AdvancedFilter(), null);
            JComboBox<?> combo = (JComboBox<?>) binding.getComponent();
            assertEquals("ARCA", selectedCode(combo), "without a filter value the default is shown");

            AdvancedFilter saved = new AdvancedFilter();
            saved.set("exchange", "NYSE");
            binding.loadFrom(saved);
            assertEquals("NYSE", selectedCode(combo));

            // LSE is not among the values, so loadFrom leaves the combo where it was rather than
            // clearing it.
            saved.set("exchange", "LSE");
            binding.loadFrom(saved);
            assertEquals("NYSE", selectedCode(combo));
        });
    }
}
