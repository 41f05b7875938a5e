package trader.permticket.header;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Columns;
import jcolumn.PriceTextRenderer;
import jfix.ColumnFilter;
import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotSettings;

/** The ticket header's bid and ask keep a place for the tick dot only while tick dots are on. */
class PriceHeaderPanelTickDotTest {

    private static final Contract2 CONTRACT = new Contract2(88417, "HDR", ColumnFilter.STOCK, "SMART", "USD");

    private static List<Component> fill(boolean force) throws Exception {
        List<Component> renderers = new ArrayList<>();
        for (int i = 0; i < 4; i++) renderers.add(new PriceTextRenderer());
        OrderRow row = new OrderRow();
        row.setContract(CONTRACT);
        SwingUtilities.invokeAndWait(() -> new PriceHeaderPanel().fillHeader(row, CONTRACT, new Columns(), renderers, force));
        return renderers;
    }

    @Test
    void dotPlacesFollowTheTickDotOption() throws Exception {
        TickDotSettings settings = ClientContext.instance().getSettings().getTickDotSettings();
        boolean enabled = settings.isEnabled();
        boolean ticks = CONTRACT.getPricing().isTickEnabled();
        try {
            settings.setEnabled(true);
            List<Component> on = fill(false);
            assertEquals(ticks ? TickDotLocation.LEFT : TickDotLocation.NONE, ((PriceTextRenderer) on.get(0)).getTickDotLocation(), "bid, dots on");
            assertEquals(ticks ? TickDotLocation.RIGHT : TickDotLocation.NONE, ((PriceTextRenderer) on.get(2)).getTickDotLocation(), "ask, dots on");

            settings.setEnabled(false);
            List<Component> off = fill(false);
            assertEquals(TickDotLocation.NONE, ((PriceTextRenderer) off.get(0)).getTickDotLocation(), "bid, dots off");
            assertEquals(TickDotLocation.NONE, ((PriceTextRenderer) off.get(2)).getTickDotLocation(), "ask, dots off");
        } finally {
            settings.setEnabled(enabled);
        }
    }
}
