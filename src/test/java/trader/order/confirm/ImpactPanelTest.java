package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.LayoutManager;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** The order confirmation's impact section: built once, loaded per order, left empty when no impact data arrives in time. */
class ImpactPanelTest {

    @Test
    void sectionWithoutImpactDataIsClearedAfterTheWaitAndBuiltOnlyOnce() throws Exception {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        AtomicReference<ImpactPanel> panel = new AtomicReference<>();
        AtomicReference<LayoutManager> layout = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            ImpactPanel p = new ImpactPanel();
            p.setBorder(new TitledBorder("stale"));
            p.add(new javax.swing.JLabel("stale"));
            p.load(new ConfirmData(order));
            layout.set(p.getLayout());
            panel.set(p);
        });
        assertSame(order, panel.get().getOrder());
        Thread.sleep(2600);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(panel.get().getBorder(), "no data within the wait leaves the section empty");
        assertEquals(0, panel.get().getComponentCount());
        SwingUtilities.invokeAndWait(() -> {
            panel.get().load(new ConfirmData(order));
            panel.get().release();
        });
        assertSame(layout.get(), panel.get().getLayout(), "a section builds its layout once");
    }
}
