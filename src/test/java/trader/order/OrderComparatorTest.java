package trader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

/** Order list sorting for submission: parent orders first, then attached child orders, nulls last, otherwise as given. */
class OrderComparatorTest {

    private static Order order() {
        return new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    }

    @Test
    void parentsComeBeforeChildrenAndNullsGoLast() {
        Order parent = order();
        Order stop = order();
        stop.setParent(parent);
        Order profit = order();
        profit.setParent(parent);
        Order other = order();

        List<Order> orders = new ArrayList<>(Arrays.asList(stop, null, parent, profit, other));
        orders.sort(new OrderComparator());
        assertEquals(Arrays.asList(parent, other, stop, profit, null), orders);
    }
}
