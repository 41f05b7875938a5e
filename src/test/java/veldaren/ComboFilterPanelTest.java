package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrorio.ComboModel;
import jfix.ColumnFilter;

/** The selection filter panel: each level narrows the next, the last applies the chain, Reset starts over. */
class ComboFilterPanelTest {

    /** Combos known to the session, and the selections applied. */
    private static final class Combos extends ComboModel {
        final List<Map<String, String>> known = new ArrayList<>();
        final List<List<String>> applied = new ArrayList<>();

        void add(String secType, String exchange, String symbol) {
            known.add(Map.of("SecType", secType, "Exchange", exchange, "Symbol", symbol));
        }

        @Override
        protected List<Map<String, String>> loadRows() {
            return known;
        }

        @Override
        public boolean select(ColumnFilter column, String... values) {
            applied.add(Arrays.asList(values));
            return column == ColumnFilter.INSTRUMENT;
        }
    }

    private static List<JComboBox<?>> combos(Container c, List<JComboBox<?>> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox) out.add((JComboBox<?>) child);
            else if (child instanceof Container) combos((Container) child, out);
        }
        return out;
    }

    private static AbstractButton button(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) return (AbstractButton) child;
            if (child instanceof Container && !(child instanceof JComboBox) && button((Container) child) != null) return button((Container) child);
        }
        return null;
    }

    private static List<Object> items(JComboBox<?> box) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) l.add(box.getItemAt(i));
        return l;
    }

    @Test
    void eachChoiceNarrowsTheNextLevelAndTheLastAppliesTheChain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Combos model = new Combos();
            model.add("OPT", "CBOE", "SPX");
            model.add("OPT", "ISE", "AAPL");
            model.add("FUT", "CME", "ES");
            model.add("OPT", "CBOE", "VIX");
            ComboFilterPanel panel = new ComboFilterPanel(model, new String[] { "SecType", "Exchange", "Symbol" });
            List<JComboBox<?>> boxes = combos(panel, new ArrayList<>());
            assertEquals(3, boxes.size());
            assertEquals(List.of("OPT", "FUT"), items(boxes.get(0)), "no value listed twice");
            assertNull(boxes.get(0).getSelectedItem());
            assertFalse(boxes.get(1).isEnabled(), "lower levels wait for a choice");

            boxes.get(0).setSelectedItem("OPT");
            assertEquals(List.of("CBOE", "ISE"), items(boxes.get(1)));
            boxes.get(1).setSelectedItem("CBOE");
            assertEquals(List.of("SPX", "VIX"), items(boxes.get(2)));
            assertTrue(model.applied.isEmpty(), "nothing applied before the last level");

            boxes.get(2).setSelectedItem("VIX");
            assertEquals(List.of(List.of("OPT", "CBOE", "VIX", "", "", "", "")), model.applied);

            // Choosing again higher up empties the levels below it.
            boxes.get(0).setSelectedItem("FUT");
            assertEquals(List.of("CME"), items(boxes.get(1)));
            assertEquals(0, boxes.get(2).getItemCount());

            // Reset reloads the first level, with combos that came since.
            model.add("STK", "SMART", "IBM");
            button(panel).doClick();
            assertEquals(List.of("OPT", "FUT", "STK"), items(boxes.get(0)));
            assertEquals(0, boxes.get(1).getItemCount());
        });
    }
}
