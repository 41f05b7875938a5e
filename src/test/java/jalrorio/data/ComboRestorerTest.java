package jalrorio.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.WatchlistRow;
import jclient.WatchlistSource;
import jfix.ColumnFilter;
import jfix.ComboLegs;
import jfix.FixCombo;
import jsecdef.DerivativeCacheEntry;

/** A combo saved with a watchlist, put back on its page once the server sent its contract again. */
class ComboRestorerTest {

    private final ClientContext context = ClientContext.getInstance();
    private final BlotterComponent page = new BlotterComponent("combos");
    private final WatchlistSource saved;
    private final FixCombo combo = new FixCombo("XYZ", new ComboLegs());

    ComboRestorerTest() {
        int pageIndex = context.watchlists().addPage(page);
        page.insert(0, new Contract2(1, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        WatchlistRow place = new WatchlistRow(pageIndex, 1); // the combo's saved row, as the page is restored
        context.watchlists().addRow(place);
        saved = WatchlistSource.forCombo(context.watchlists().getSource(place));
    }

    private static DerivativeCacheEntry comboContract() {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.CONID, "28812380");
        entry.setField(DerivativeCacheEntry.SYMBOL, "XYZ");
        entry.setField(DerivativeCacheEntry.EXCHANGE, "SMART");
        entry.setField(DerivativeCacheEntry.CURRENCY, "USD");
        return entry;
    }

    private static ComboDefinition legs(String farExpiry) {
        ComboDefinition definition = new ComboDefinition();
        for (int conid : new int[] {11, 12}) {
            Contract2 option = new Contract2(conid, "XYZ", ColumnFilter.OPTION, "SMART", "USD");
            option.setExpiry(conid == 11 ? "20991215" : farExpiry);
            definition.addLeg(new ComboLeg(option, 1, conid == 11 ? ComboLeg.BUY : ComboLeg.SELL));
        }
        return definition;
    }

    private Contract2 restoredCombo() {
        for (int i = 0; i < page.getRowCount(); i++) {
            Contract2 c = page.getRow(i).getContract();
            if (c.getConid() == 28812380) {
                return c;
            }
        }
        return null;
    }

    @Test
    void restoredComboJoinsThePageOnceWithItsLegs() {
        ComboRestorer restorer = new ComboRestorer(saved, combo, false);
        restorer.restore(comboContract(), legs("20991220"));
        assertEquals(3, page.getRowCount());
        assertEquals(2, restoredCombo().getLegs().size());
        assertEquals(28812380, page.getRow(1).getContract().getConid()); // at the saved row's place

        restorer.restore(comboContract(), legs("20991220")); // already on the page
        assertEquals(3, page.getRowCount());
    }

    @Test
    void expiredLegKeepsTheComboOffUnlessExpiryIsIgnored() {
        new ComboRestorer(saved, combo, false).restore(comboContract(), legs("20200117"));
        assertEquals(2, page.getRowCount());

        new ComboRestorer(saved, combo, true).restore(comboContract(), legs("20200117"));
        assertTrue(restoredCombo() != null);
    }

    @Test
    void nothingIsRestoredOnceTheSavedRowIsGone() {
        assertTrue(page.removeRow((OrderRow) saved.getRow()));
        new ComboRestorer(saved, combo, false).restore(comboContract(), legs("20991220"));
        new ComboRestorer(null, combo, false).restore(comboContract(), legs("20991220"));
        assertEquals(1, page.getRowCount());
        assertFalse(restoredCombo() != null);
    }
}
