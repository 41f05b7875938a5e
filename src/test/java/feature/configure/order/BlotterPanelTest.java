/*
 * Tests BlotterPanel by loading a preset into it and saving into a fresh stock preset, for the
 * tickets blotter and the desk routes blotter. panel() sets the "advanced" feature before building
 * the panel, and the AfterEach hook switches it off again so the setting does not carry into later
 * tests. The tickets tests show two options. A ticket mode of 1 saves the leg values. A count
 * saves only the count and leaves the target's other ticket values as they were.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jfix.ColumnFilter;

/** The blotter defaults pane loads a preset's blotter values and saves them back. */
class BlotterPanelTest {

    @AfterEach
    void advancedOff() {
        ClientContext.instance().features().setEnabled("advanced", false);
    }

    private static BlotterPanel panel(boolean advanced) {
        ClientContext.instance().features().setEnabled("advanced", advanced);
        return new BlotterPanel(new OrderDefaultsPanel2(), null);
    }

    @Test
    void ticketsBlotterKeepsItsOwnValues() throws Exception {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        // Mode 1 picks the leg option, under which the five ticket values below are saved.
        preset.setTicketMode(1);
        preset.setTicketQuantity(300);
        preset.setTicketLimit(12.5);
        preset.setTicketRange(2.0);
        preset.setTicketSize("1500");
        BlotterPanel panel = panel(false);
        panel.loadDefaults(preset);

        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        panel.saveDefaults(saved);
        assertEquals(1, saved.getTicketMode());
        assertEquals(300, saved.getTicketQuantity());
        assertEquals(12.5, saved.getTicketLimit());
        assertEquals(2.0, saved.getTicketRange());
        assertEquals("1500", saved.getTicketSize());
        // The blotter's limit must not land in the preset's own limit, which stays at a fresh
        // preset's default.
        assertEquals(new OrderDefault(ColumnFilter.STOCK).getLimit(), saved.getLimit(), "the preset's own limit is not the blotter's");
    }

    @Test
    void countOptionStoresOnlyTheCount() throws Exception {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setTicketCount(5);
        BlotterPanel panel = panel(false);
        panel.loadDefaults(preset);

        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        // Quantity 9 is set before saving to show that the count option leaves it alone.
        saved.setTicketQuantity(9);
        panel.saveDefaults(saved);
        assertEquals(0, saved.getTicketMode());
        assertEquals(5, saved.getTicketCount());
        assertEquals(9, saved.getTicketQuantity(), "the blotter's values are saved only under the leg option");
    }

    @Test
    void deskRoutesBlotterSavesItsLimitsAndDeskCount() throws Exception {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setDeskMode(1);
        preset.setDeskCount(4);
        preset.setSizeLimit(500);
        preset.setPriceLimit("2.5");
        preset.setTickLimit("3");
        preset.setVolumeLimit("1000");
        preset.setPercentLimit("10");
        // Desk routes values are tested with the advanced feature on.
        BlotterPanel panel = panel(true);
        panel.loadDefaults(preset);

        OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
        panel.saveDefaults(saved);
        assertEquals(1, saved.getDeskMode());
        // Size limit 500 and desk count 4 are stored in separate fields, so 500.0 must survive
        // saving.
        assertEquals(500.0, saved.getSizeLimit(), "the size limit is not overwritten by the desk count");
        assertEquals(4, saved.getSelectedDesks());
        // The price limit entered as "2.5" comes back as "2.50", while the tick, volume and
        // percent limits come back as typed.
        assertEquals("2.50", saved.getPriceLimit(), "shown and stored in price format");
        assertEquals("3", saved.getTickLimit());
        assertEquals("1000", saved.getVolumeLimit());
        assertEquals("10", saved.getPercentLimit());
        // The saved desk text is compared with what the desk routes panel itself reports.
        assertEquals(BlotterPanel.getDeskRoutesPanel(panel).getDeskText(false), saved.getDeskText());
    }
}
