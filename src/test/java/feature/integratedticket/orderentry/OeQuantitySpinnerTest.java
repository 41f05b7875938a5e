package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCallback;
import jclient.ShortSaleSlot;
import jutils.Quantity;

/** The order entry's size spinner takes a size only once the short sale slot covers it or the order confirms it. */
class OeQuantitySpinnerTest {

    /** An order answering the size confirmation as told, remembering what it was asked. */
    static class AnsweringOrder extends Order {
        final List<Integer> asked = new ArrayList<>();
        boolean answer;
        AnsweringOrder() { super((Contract2) null); }
        @Override
        public void confirmQuantity(int quantity, OrderCallback callback) {
            asked.add(quantity);
            callback.onComplete(answer);
        }
    }

    @Test
    void aSizeAboveTheSlotIsTakenOnlyWhenTheOrderConfirmsIt() throws Exception {
        AnsweringOrder order = new AnsweringOrder();
        ShortSaleSlot slot = new ShortSaleSlot();
        slot.setAvailable(100);
        SwingUtilities.invokeAndWait(() -> {
            OeQuantitySpinner spinner = new OeQuantitySpinner(new OeOrderModel(order, () -> slot));
            spinner.setValue(Quantity.of(100L));
            assertEquals(Quantity.of(100L), spinner.getValue());
            assertEquals(List.of(), order.asked, "a covered size needs no confirmation");

            spinner.setValue(Quantity.of(150L));
            assertEquals(List.of(150), order.asked);
            assertEquals(Quantity.of(100L), spinner.getValue(), "a declined size puts the earlier one back");

            order.answer = true;
            spinner.setValue(Quantity.of(150L));
            assertEquals(Quantity.of(150L), spinner.getValue());

            spinner.setValue(" ");
            assertNull(spinner.getValue(), "a blank value clears the size");
        });
    }

    @Test
    void typedSizesAreCommittedAfterTheSameCheck() throws Exception {
        AnsweringOrder order = new AnsweringOrder();
        ShortSaleSlot slot = new ShortSaleSlot();
        slot.setAvailable(10);
        OeOrderModel entry = new OeOrderModel(order, () -> slot);
        SwingUtilities.invokeAndWait(() -> {
            OeQuantitySpinner spinner = new OeQuantitySpinner(entry);
            spinner.setText("5");
            spinner.commitText(true);
            assertEquals(Quantity.of(5L), spinner.getValue());

            spinner.setText("20");
            spinner.commitText(true);
            assertEquals(List.of(20), order.asked);
            assertEquals(Quantity.of(5L), spinner.getValue(), "a declined typed size is not committed");

            entry.setSlotSource(null);
            spinner.setText("20");
            spinner.commitText(true);
            assertEquals(Quantity.of(20L), spinner.getValue(), "without a slot any size is taken");
            assertEquals(1, order.asked.size());
        });
    }
}
