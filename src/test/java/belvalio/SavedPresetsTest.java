package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.CheckResult;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The order presets are saved with the settings in tws.xml, and the next session's order checks read them. */
class SavedPresetsTest {

    /** The settings folder, where the settings file is written and read. */
    @TempDir
    Path dir;

    @Test
    void aSizeLimitSavedWithTheSettingsIsWhatTheNextSessionsSizeCheckReads() throws Exception {
        ClientContext previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Settings.setDirectory(dir.toString());
        try {
            ClientContext fresh = new ClientContext(null, null, null);
            ClientContext.install(fresh);
            fresh.getSettings().write(); // as OK and Apply of the settings dialog do, before any order

            ClientContext saving = new ClientContext(null, null, null);
            ClientContext.install(saving);
            OrderDefaultNode stock = saving.getSettings().getOrderDefaultsNode().getChildren().get(0);
            assertEquals("STK", stock.getPreset().getSecTypeName(), "the presets in use were written and read back");
            saving.getSettings().orderDefaults().find("STK", null, "AAPL", null).getPreset().setSizeLimit(5);
            saving.getSettings().write();

            ClientContext.install(new ClientContext(null, null, null));
            Contract2 aapl = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
            assertNotEquals(CheckResult.NONE, order(aapl, 10).checkSize());
            assertEquals(CheckResult.NONE, order(aapl, 5).checkSize());
        } finally {
            Settings.setDirectory(null);
            ClientContext.install(previous);
        }
    }

    private static Order order(Contract2 contract, int size) {
        Order order = new Order(contract);
        order.setSize(Fraction.of(size));
        return order;
    }
}
