/*
 * Installs a fresh ClientContext for each test and fills a JComboBox with
 * AllocationBoxFiller.fill. It checks the method names offered as session flags, config booleans,
 * exclusions and the box's client property change. The previous context and the two config flags
 * are restored after each test.
 */
package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The allocation method box offers the methods the session and its settings allow, less the caller's exclusions. */
class AllocationBoxFillerTest {

    /**
     * Kept so the test can put the earlier session back once it ends.
     */
    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext client = new ClientContext(null);

    /**
     * JUnit makes a new instance for each test, so this constructor installs the client before
     * every test.
     */
    AllocationBoxFillerTest() {
        ClientContext.install(client);
        resetSettings();
    }

    /** The settings outlive a test, so each test starts and ends with these methods off. */
    private void resetSettings() {
        client.getConfig().setBoolean("pctRoll", false);
        client.getConfig().setBoolean("equalMethod", false);
    }

    @AfterEach
    void restoreSession() {
        resetSettings();
        ClientContext.install(previous);
    }

    private static List<Object> filled(String... excluded) {
        return filled(new JComboBox<>(), excluded);
    }

    private static List<Object> filled(JComboBox<Object> box, String... excluded) {
        // No exclusions are passed as null, not as an empty array.
        AllocationBoxFiller.fill(box, excluded.length == 0 ? null : excluded);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    @Test
    void boxListsTheUsualMethodsWithoutRollUnlessSupportedAndEnabled() {
        assertEquals(List.of("PctChange", "AvailableEquity", "NetLiq", "EqualQuantity"), filled());
        // Turning pctRoll on in the session alone does not add PctRoll; the config flag must be on
        // as well.
        client.setEnabled("pctRoll", true);
        assertEquals(List.of("PctChange", "AvailableEquity", "NetLiq", "EqualQuantity"), filled(), "roll off in the settings");
        client.getConfig().setBoolean("pctRoll", true);
        assertEquals(List.of("PctChange", "PctRoll", "AvailableEquity", "NetLiq", "EqualQuantity"), filled());
        // With equalMethod on, Equal takes EqualQuantity's place; the excluded PctChange and
        // NetLiq are left out and the rest keep their order.
        client.getConfig().setBoolean("equalMethod", true);
        assertEquals(List.of("PctRoll", "AvailableEquity", "Equal"), filled("PctChange", "NetLiq"));
    }

    @Test
    void percentChangeIsDroppedWhenRestrictedOrMovedAndMarked() {
        // The restriction alone drops PctChange from the box.
        client.setEnabled("pctChangeRestricted", true);
        assertEquals(List.of("AvailableEquity", "NetLiq", "EqualQuantity"), filled());
        // Enabling pctChange brings it back even while the restriction stays on.
        client.setEnabled("pctChange", true);
        assertEquals(List.of("PctChange", "AvailableEquity", "NetLiq", "EqualQuantity"), filled(), "allowed despite the restriction");

        client.setEnabled("pctChangeMove", true);
        assertEquals(List.of("AvailableEquity", "NetLiq", "EqualQuantity"), filled(), "moved: a plain box leaves it out");
        JComboBox<Object> marked = new JComboBox<>();
        // A box marked with this client property gets PctChangeMoved added at the end.
        marked.putClientProperty("PctChangeMoved", Boolean.TRUE);
        assertEquals(List.of("AvailableEquity", "NetLiq", "EqualQuantity", "PctChangeMoved"), filled(marked));
    }
}
