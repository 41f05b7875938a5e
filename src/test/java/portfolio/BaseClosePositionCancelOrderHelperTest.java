/*
 * Checks the order size that ClosePositionCancelOrderHelper sends when it closes a position by a
 * given percent. Each case logs a fresh ClientContext in with account U100 and builds one IBM
 * stock position. It then reads the quantity of the first order that closePositions returns, using
 * a router that accepts every submit.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.benchmarker.partition.BenchmarkedPosition;
import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import trader.order.OrderKind;
import trader.order.OrderRouter;

/** Closing positions sends, per position, an order for the percent of its size. */
class BaseClosePositionCancelOrderHelperTest {

    private final ClientContext context = new ClientContext(null);
    private final AccountSpec account = new AccountSpec("U100");

    @BeforeEach
    void login() {
        // Installs this logged-in context for the test; uninstall clears it afterwards so later
        // tests don't see it.
        ClientContext.install(context);
        context.setLogin("user", List.of("U100"), false);
    }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private double closedSize(double held, int percent) {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Position position = new Position(account, 8314, stock);
        position.setQuantity(held, null);
        // submit is overridden to return true, so every order counts as accepted and the result
        // depends only on the helper's sizing.
        OrderRouter router = new OrderRouter(context) {
            @Override
            public boolean submit(Order order, Object submitOptions) {
                return true;
            }
        };
        List<Order> sent = new ClosePositionCancelOrderHelper(context, router, null, account, percent, OrderKind.CLOSE, ' ',
                false, BaseClosePositionCancelOrderHelper.Context.SELECTED_POSITIONS).closePositions(List.of(new BenchmarkedPosition(position, stock)));
        // Only one position is passed, so the first returned order is the one for it.
        return sent.get(0).getQuantity().doubleValue();
    }

    @Test
    void aCloseNeverSendsMoreThanIsHeld() {
        // A full close of half a unit sends 0.5: 100% of 0.5 is not raised to a whole unit.
        assertEquals(0.5, closedSize(0.5, 100), 1e-9);
        // 10% of 4 is 0.4, and the helper sends 1 for it.
        assertEquals(1, closedSize(4, 10), 1e-9); // less than a unit still rounds up to one
    }
}
