package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioKey;
import jalrotor.portfolio.PortfolioRow;
import jalrotor.portfolio.PortfolioTable;
import jalrotor.portfolio.PortfolioTables;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Adjusting a position from the portfolio table: allowed for an account's open position in a contract kind that may be adjusted. */
class PortfolioMenuItemsTest {

    private final ClientContext context = ClientContext.getInstance();

    @AfterEach
    void unlock() {
        // Clears the lock on whichever account is current, matching the account that the last test
        // locked.
        context.getAccountRules().setLocked(context.getCurrentAccount(), false);
        context.setEnabled("adjustEnabled", false);
    }

    /**
     * Answers only the three getters named in the map; every other call falls through to identity
     * or zero-like defaults.
     */
    private static portfolio.PortfolioPosition<?> position(String account, ColumnFilter filter, boolean closed) {
        Map<String, Object> answers = new HashMap<>();
        // A null account gives a null spec, which is how the no-account case is built.
        answers.put("getAccountSpec", account == null ? null : new AccountSpec(account));
        answers.put("getColumnFilter", filter);
        answers.put("isClosed", closed);
        // A JDK dynamic proxy that implements just the PortfolioPosition interface and routes
        // every call to the handler below.
        return (portfolio.PortfolioPosition<?>) Proxy.newProxyInstance(PortfolioMenuItemsTest.class.getClassLoader(),
                new Class<?>[] { portfolio.PortfolioPosition.class }, (proxy, m, args) -> {
                    // The map is checked first, so a mapped name is answered from it even when the
                    // method has a primitive return type.
                    if (answers.containsKey(m.getName())) return answers.get(m.getName());
                    // Identity equality keeps the proxy equal only to itself.
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    // A handler that returns null for a primitive return type makes the proxy call
                    // throw NullPointerException, so each primitive type gets a boxed zero or
                    // false.
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == double.class) return 0.0;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    if (t == jutils.Quantity.class) return jutils.Quantity.ZERO;
                    if (t == java.util.List.class) return java.util.List.of();
                    // Any other reference type is answered with null.
                    return null;
                });
    }

    /**
     * secType is the contract's kind and filter is the kind the position reports; the two are
     * passed separately so the cash case can differ in only one of them.
     */
    private static boolean adjustable(String account, ColumnFilter secType, ColumnFilter filter, boolean closed) throws Exception {
        // A one-element array lets the lambda hand its result back, because a lambda cannot assign
        // a local variable.
        boolean[] result = new boolean[1];
        // invokeAndWait blocks until the event thread has run the block; anything thrown inside it
        // reaches the caller wrapped as an exception.
        SwingUtilities.invokeAndWait(() -> {
            PortfolioTable table = PortfolioTables.create(null, null, PortfolioType.IB, PortfolioKey.EXPANDED, 5, true);
            try {
                var model = table.portfolioTableModel();
                Contract2 contract = new Contract2(31, "XYZ", secType, "SMART", "USD");
                model.addPosition(new PortfolioRow(position(account, filter, closed), model, contract, null));
                // Selects the single row, which is the row adjustPositionEnabled is then asked
                // about.
                table.setRowSelectionInterval(0, 0);
                result[0] = table.adjustPositionEnabled();
            } finally {
                // The table is destroyed in finally, so it is released even when building or
                // selecting fails.
                table.destroy();
            }
        });
        return result[0];
    }

    @Test
    void anAccountsOpenStockPositionMayBeAdjusted() throws Exception {
        assertTrue(adjustable("U100", ColumnFilter.STOCK, ColumnFilter.STOCK, false));
    }

    @Test
    void noAccountCashClosedOrLockedPositionsMayNot() throws Exception {
        assertFalse(adjustable(null, ColumnFilter.STOCK, ColumnFilter.STOCK, false), "no account");
        assertFalse(adjustable("U100", ColumnFilter.CASH, ColumnFilter.STOCK, false), "cash");
        assertFalse(adjustable("U100", ColumnFilter.STOCK, ColumnFilter.STOCK, true), "closed");
        // With an ALL filter a closed position still passes, because the open check does not
        // apply.
        assertTrue(adjustable("U100", ColumnFilter.STOCK, ColumnFilter.ALL, true), "under ALL the open check is skipped");

        // Locking the current account alone leaves the answer true while "adjustEnabled" is still
        // off.
        context.getAccountRules().setLocked(context.getCurrentAccount(), true);
        assertTrue(adjustable("U100", ColumnFilter.STOCK, ColumnFilter.STOCK, false), "a lock counts only while adjusting is on");
        // With adjusting switched on, the same lock now refuses the position.
        context.setEnabled("adjustEnabled", true);
        assertFalse(adjustable("U100", ColumnFilter.STOCK, ColumnFilter.STOCK, false), "the current account is locked");
    }
}
