/*
 * Builds only as much of an OptionComboPanel as a DeltaPricePanel needs. The panel and its
 * order-table panel are allocated without running constructors, and only manager, tablePanel and
 * table are set by reflection. The quote is delivered on the Swing event thread. A second, empty
 * invokeAndWait then lets anything onQuote queued behind it finish before the assertions run.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTable;
import jtable.layout.LayoutTableView;

/** A quote for a new combo in the delta and price row: the typed net price is kept and the table stops loading. */
class DeltaPricePanelQuoteTest {

    /**
     * Uses sun.misc.Unsafe.allocateInstance, which runs no constructor, so every field starts as
     * null, zero or false until set explicitly.
     */
    private static Object allocate(Class<?> type) throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(type);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the named
     * field must be declared there.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    void aTypedNetPriceIsKeptAndTheLoadingTableGetsItsCursorBack() throws Exception {
        // an editable combo panel whose order table is loading a combo
        OptionComboPanel owner = (OptionComboPanel) allocate(OptionComboPanel.class);
        ComboContext manager = new ComboContext(new OptionTraderComboLayout());
        // Editable is the state of a combo being built, which is the case under test.
        manager.setEditable(true);
        set(owner, "manager", manager);
        ComboOrderPanel tablePanel = (ComboOrderPanel) allocate(ComboOrderPanel.class);
        LayoutTable<Object> table = new LayoutTable<>(
                new LayoutTableView<>(new jcolumn.Layout("combo"), ColumnResizeStrategy.DEFAULT, false));
        set(tablePanel, "table", table);
        set(owner, "tablePanel", tablePanel);
        // Puts the table into its loading state; the test expects the quote to end it, as the
        // wait-cursor check shows.
        tablePanel.setLoading(true);

        DeltaPricePanel panel = new DeltaPricePanel(owner);
        // This typed value is what the incoming quote must leave in place.
        panel.netPriceSpinner.setText("1.25"); // typed by the user
        Order quote = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));

        SwingUtilities.invokeAndWait(() -> panel.onQuote(quote));
        // The event queue runs tasks in order, so this empty task finishes only after anything
        // onQuote posted.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("1.25", panel.netPriceSpinner.getText());
        assertSame(quote.getContract(), panel.netPriceSpinner.getContract());
        // Compares cursor types, so any cursor other than the wait cursor passes.
        assertNotEquals(Cursor.WAIT_CURSOR, table.getCursor().getType(), "the table no longer shows the wait cursor");
    }
}
