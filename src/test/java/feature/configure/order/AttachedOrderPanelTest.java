/*
 * Tests the Swing panel for a preset's attached order, running each test body on the event
 * dispatch thread. preset() fills a stock preset's attached support with an auto stop mode, a stop
 * price, a stop amount in percent and a trailing amount. The first test loads it into a panel,
 * saves into a fresh preset and checks that each value arrives, then switches the mode in the
 * combo and saves again. The second test checks how createForSource filters the mode list,
 * depending on whether a source is given and on the stored mode.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import jclient.PriceType;
import jfix.ColumnFilter;
import pelbetec.AutoStop;
import pelbetec.order.AttachedMode;
import trader.extendedentry.attached.AttachedSource;
import trader.order.OrderPricing;
import trader.order.Unit;

/** The attached order section of a preset page shows the preset's attached order and saves it back. */
class AttachedOrderPanelTest {

    private static OrderDefault preset(AutoStop mode) {
        OrderDefault d = new OrderDefault(ColumnFilter.STOCK);
        IAttachedOrderSupport s = d.attachedSupport();
        s.setAutoStop(mode);
        // Only the price type and quantity of this stop price are checked after the round trip.
        s.setStopPrice(new PriceTypeQuantityUnit(4079, PriceType.LAST, 0.5, Unit.AMOUNT));
        // Amounts are kept as strings, so the test parses them as doubles after saving rather than
        // comparing text.
        s.setStopAmount(new OrderPricing("2", Unit.PERCENT));
        s.setTrailingAmount(new OrderPricing("1.5", Unit.AMOUNT));
        return d;
    }

    @Test
    void attachedOrderIsShownAndSavedBack() throws Exception {
        // invokeAndWait runs the body on the event dispatch thread and waits, and since the test
        // declares Exception, a failing assertion inside still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            AttachedOrderPanel panel = new AttachedOrderPanel(null);
            panel.loadFromOrder(preset(AutoStop.AUTO_STOP_STOP), false);
            // A stored AUTO_STOP_STOP is expected to show as the ENTRY_AND_STOP mode.
            assertEquals(AttachedMode.ENTRY_AND_STOP, panel.getSelectedMode());

            OrderDefault saved = new OrderDefault(ColumnFilter.STOCK);
            panel.saveToOrder(saved);
            IAttachedOrderSupport s = saved.attachedSupport();
            assertEquals(AutoStop.AUTO_STOP_STOP, s.getAutoStop());
            assertEquals(PriceType.LAST, s.getStopPrice().getPriceType());
            assertEquals(0.5, s.getStopPrice().getQuantity());
            assertEquals(Unit.PERCENT, s.getStopAmount().unit());
            assertEquals(2.0, Double.parseDouble(s.getStopAmount().amount()));
            assertEquals(Unit.AMOUNT, s.getTrailingAmount().unit());
            assertEquals(1.5, Double.parseDouble(s.getTrailingAmount().amount()));

            // Selecting ADJUSTABLE_STOP and saving again must store AUTO_TRAILING_STOP in the same
            // preset, the mode mapping in the other direction.
            panel.getModeCombo().setSelectedItem(AttachedMode.ADJUSTABLE_STOP);
            panel.saveToOrder(saved);
            assertEquals(AutoStop.AUTO_TRAILING_STOP, saved.attachedSupport().getAutoStop());
        });
    }

    @Test
    void anAttachedSourceOffersTheAdjustableStopOnlyWhenItIsStored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int all = AttachedMode.VALUES.length;
            // Without a source, every AttachedMode value is offered.
            assertEquals(all, AttachedOrderPanel.createForSource(null, preset(AutoStop.AUTO_STOP_STOP)).getModeCombo().getItemCount(), "no source");
            // An empty lambda serves as the source, so AttachedSource takes a single abstract
            // method.
            AttachedSource hotkey = () -> { };
            AttachedOrderPanel stop = AttachedOrderPanel.createForSource(hotkey, preset(AutoStop.AUTO_STOP_STOP));
            // With a source and a stored stop mode, exactly one mode is dropped, and the index of
            // -1 shows it is ADJUSTABLE_STOP.
            assertEquals(all - 1, stop.getModeCombo().getItemCount());
            assertEquals(-1, ((javax.swing.DefaultComboBoxModel<?>) stop.getModeCombo().getModel()).getIndexOf(AttachedMode.ADJUSTABLE_STOP));
            // When the stored mode is the trailing stop, the adjustable stop stays in the list and
            // is selected.
            AttachedOrderPanel adjustable = AttachedOrderPanel.createForSource(hotkey, preset(AutoStop.AUTO_TRAILING_STOP));
            assertEquals(all, adjustable.getModeCombo().getItemCount());
            assertEquals(AttachedMode.ADJUSTABLE_STOP, adjustable.getSelectedMode());
        });
    }
}
