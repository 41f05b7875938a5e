/*
 * Loads a preset whose quantity type is Amount into OrderDefaultsPanel3 on the event thread. It
 * then finds the quantity type combo by walking the component tree and checks the combo's labels
 * and selection. Choosing the third entry changes the type the panel reports, and saveToOrder
 * writes that type into a separate preset. That preset is checked after invokeAndWait returns.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import norrivio.Attributes;
import trader.common.tag.Tags;

/** An order preset's quantity type box: it lists the types by label, shows the preset's type and saves the chosen one. */
class QuantityTypeOptionTest {

    /**
     * Each preset gets an empty Attributes before its quantity type is set.
     */
    private static OrderDefault preset(OrderDefault.DefaultQuantityType type) {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setAttributes(new Attributes());
        preset.setDefaultQuantityType(type);
        return preset;
    }

    /** The quantity type box: the combo of quantity types that offers a choice. */
    private static JComboBox<?> typeBox(Container c) {
        for (Component child : c.getComponents()) {
            // A combo is taken only if it has more than one item and its first item is a
            // QuantityTypeOption. The search is depth-first, returns the first match, and yields
            // null when nothing in the tree fits.
            if (child instanceof JComboBox && ((JComboBox<?>) child).getItemCount() > 1
                    && ((JComboBox<?>) child).getItemAt(0) instanceof QuantityTypeOption) {
                return (JComboBox<?>) child;
            }
            if (child instanceof Container) {
                JComboBox<?> found = typeBox((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> labels(JComboBox<?> box) {
        List<String> labels = new ArrayList<>();
        // String.valueOf gives each item's toString, which the test compares against the expected
        // label texts.
        for (int i = 0; i < box.getItemCount(); i++) labels.add(String.valueOf(box.getItemAt(i)));
        return labels;
    }

    @Test
    void thePresetsTypeIsShownByLabelAndTheChosenTypeIsSaved() throws Exception {
        // Starts as Shares, so the final assertion passes only if saving overwrote it.
        OrderDefault saved = preset(OrderDefault.DefaultQuantityType.Shares);
        SwingUtilities.invokeAndWait(() -> {
            OrderDefaultsPanel3 panel = new OrderDefaultsPanel3();
            OrderDefault amount = preset(OrderDefault.DefaultQuantityType.Amount);
            panel.loadOrder(amount, true, false);
            JComboBox<?> box = typeBox(panel);
            assertNotNull(box);
            // The entries are the preset's shares label, then the Amount tag text, then the
            // all-available-size tag text, so index 2 below selects AllAvailableSize.
            assertEquals(List.of(amount.sharesLabel(), Tags.AMOUNT.text(), Tags.ALL_AVAILABLE_SIZE.text()), labels(box));
            assertEquals(Tags.AMOUNT.text(), String.valueOf(box.getSelectedItem()));
            assertEquals(OrderDefault.DefaultQuantityType.Amount, panel.getQuantityType());

            box.setSelectedIndex(2);
            assertEquals(OrderDefault.DefaultQuantityType.AllAvailableSize, panel.getQuantityType());
            // The Runnable cannot throw a checked exception, so any exception from saving is
            // turned into a test failure with fail.
            try {
                panel.saveToOrder(saved);
            } catch (Exception e) {
                fail(e);
            }
        });
        // saved is read after invokeAndWait has waited for the event-thread work to finish.
        assertEquals(OrderDefault.DefaultQuantityType.AllAvailableSize, saved.getDefaultQuantityType());
    }
}
