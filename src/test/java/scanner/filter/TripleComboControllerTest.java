/*
 * Exercises TripleComboController over a small sector, industry and sub-industry tree parsed into
 * TripleValues, together with TripleComboField.buildValueString, which joins the selections with
 * pipes. Each test runs entirely on the event thread through onEdt. Selecting an item in one combo
 * refills and enables the next combo. Selecting the leading any entry, or a node without children,
 * leaves the later combos disabled. applySelection works the other way, splitting a saved string
 * into the combos, and a true toggle supplier adds a SAME entry to each level.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

import veldaren.KeyHandler;

/** The scanner's three-level filter (sector, industry, sub-industry): each pick fills the next list, and the choice is saved and restored as "A|B|C". */
class TripleComboControllerTest {

    /**
     * Mixed case and out of order on purpose, Tech before energy and infra before Apps, so the
     * tests can check case-insensitive sorting; Hardware and energy have no children.
     */
    private static final String TREE = "<root>"
            + "<Sector name='Tech'><Industry name='Software'><Sub name='infra'/><Sub name='Apps'/></Industry>"
            + "<Industry name='Hardware'/></Sector>"
            + "<Sector name='energy'/>"
            + "</root>";

    private static TripleValues values() throws Exception {
        TripleValues values = new TripleValues();
        values.readElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(TREE.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        return values;
    }

    private static List<Object> items(KeyHandler<String> combo) {
        ComboBoxModel<?> model = combo.getModel();
        List<Object> items = new ArrayList<>();
        // Index 0 holds the any entry, so the loop starts at 1 and returns only the real choices.
        for (int i = 1; i < model.getSize(); i++) items.add(model.getElementAt(i)); // after the "any" entry
        return items;
    }

    /**
     * Checked exceptions from r are caught on the event thread and rethrown here. Assertion errors
     * are not Exceptions, so they escape invokeAndWait wrapped in an InvocationTargetException.
     */
    private static void onEdt(ThrowingRunnable r) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception e) { failure[0] = e; } });
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Like Runnable but allowed to throw, because values() throws Exception.
     */
    interface ThrowingRunnable { void run() throws Exception; }

    @Test
    void pickingEachLevelFillsTheNextAndBuildsTheSavedValue() throws Exception {
        onEdt(() -> {
            // The supplier returns false, so no SAME entry is offered, and null passes no labels
            // for the leading entries.
            TripleComboController combos = new TripleComboController(values(), () -> false, null);
            assertEquals(List.of("energy", "Tech"), items(combos.getFirstCombo()), "sorted ignoring case");
            assertFalse(combos.getSecondCombo().isEnabled());
            // With only any selected, the saved value is empty rather than a pipe or the word any.
            assertEquals("", TripleComboField.buildValueString(combos, false), "\"any\" saves nothing");

            combos.getFirstCombo().setSelectedItem("Tech");
            assertTrue(combos.getSecondCombo().isEnabled());
            assertFalse(combos.getThirdCombo().isEnabled());
            assertEquals(List.of("Hardware", "Software"), items(combos.getSecondCombo()));

            combos.getSecondCombo().setSelectedItem("Software");
            assertTrue(combos.getThirdCombo().isEnabled());
            assertEquals(List.of("Apps", "infra"), items(combos.getThirdCombo()));
            // The value stops at the deepest chosen level: with the third combo still on any, no
            // trailing pipe is added.
            assertEquals("Tech|Software", TripleComboField.buildValueString(combos, false));

            combos.getThirdCombo().setSelectedItem("infra");
            assertEquals("Tech|Software|infra", TripleComboField.buildValueString(combos, false));

            combos.getFirstCombo().setSelectedItem("energy"); // a sector without industries
            assertFalse(combos.getSecondCombo().isEnabled());
            assertFalse(combos.getThirdCombo().isEnabled());
            // Switching the first level drops the earlier Software and infra picks from the value.
            assertEquals("energy", TripleComboField.buildValueString(combos, false));
        });
    }

    @Test
    void savedValueIsRestoredIntoTheCombos() throws Exception {
        onEdt(() -> {
            TripleComboController combos = new TripleComboController(values(), () -> false, null);
            // A two-part value selects sector and industry and leaves the third combo on any.
            combos.applySelection("Tech|Hardware");
            assertEquals("Tech|Hardware", TripleComboField.buildValueString(combos, false));
            combos.applySelection("Tech|Software|Apps");
            assertEquals("Tech|Software|Apps", TripleComboField.buildValueString(combos, false));
            combos.applySelection("energy|Software"); // the first level has no second: the rest is ignored
            assertEquals("energy", TripleComboField.buildValueString(combos, false));
            combos.applySelection("");
            assertEquals("energy", TripleComboField.buildValueString(combos, false), "an empty value changes nothing");
        });
    }

    @Test
    void sameEntryIsOfferedAndSavedWhenTheToggleIsOn() throws Exception {
        onEdt(() -> {
            // With the toggle on, each combo gains a SAME entry right after its any entry, and the
            // array gives the first combo's any entry the label All sectors.
            TripleComboController combos = new TripleComboController(values(), () -> true, new String[] {"All sectors"});
            assertEquals("All sectors", combos.getFirstCombo().getModel().getElementAt(0));
            assertEquals(List.of("energy", "Tech"), items(combos.getFirstCombo()).subList(1, 3));

            combos.applySelection("SAME");
            // SAME sits at index 1, between the any entry and the sorted sectors.
            assertEquals(1, combos.getFirstCombo().getSelectedIndex());
            assertFalse(combos.getSecondCombo().isEnabled(), "\"same\" has no second level");
            // The second argument of buildValueString is true here, so SAME is written into the
            // value.
            assertEquals("SAME", TripleComboField.buildValueString(combos, true));

            combos.applySelection("Tech|SAME");
            // Tech followed by SAME selects index 1 of the industry combo.
            assertEquals(1, combos.getSecondCombo().getSelectedIndex());
            assertEquals("Tech|SAME", TripleComboField.buildValueString(combos, true));
            assertEquals(2, combos.getThirdCombo().getItemCount(), "\"same\" industry offers only the any/same entries");
        });
    }
}
