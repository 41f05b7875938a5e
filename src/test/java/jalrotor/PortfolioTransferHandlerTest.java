/*
 * Checks the transfer handler of a portfolio table: what a drag exports for no selection, for a
 * position with a resolved contract and for one without. Positions are dynamic proxies fed a map
 * of method-name answers and added to the table model. The handler then builds the Transferable
 * from the selected row. A resolved contract leaves as a ContextTransferable carrying that
 * contract. Otherwise the export is text made of a prefix, the type token when there is one, and
 * the description. All table work runs on the Swing event thread, and the table is destroyed
 * afterwards.
 */
package jalrotor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.portfolio.PortfolioKey;
import jalrotor.portfolio.PortfolioRow;
import jalrotor.portfolio.PortfolioTable;
import jalrotor.portfolio.PortfolioTables;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.data.ContextTransferable;

/** Dragging from the portfolio table hands on the selected position, as a contract or as text. */
class PortfolioTransferHandlerTest {

    /**
     * Builds a position proxy. A method named in answers returns its mapped value; equals and
     * hashCode use identity. Other methods get a zero-like default by return type, so callers
     * neither unbox null nor meet a null String, Quantity or List. Any other type gets null.
     */
    private static portfolio.PortfolioPosition<?> position(Map<String, Object> answers) {
        return (portfolio.PortfolioPosition<?>) Proxy.newProxyInstance(PortfolioTransferHandlerTest.class.getClassLoader(),
                new Class<?>[] { portfolio.PortfolioPosition.class }, (proxy, m, args) -> {
                    // The map is checked first, so an entry could even override equals or
                    // hashCode.
                    if (answers.containsKey(m.getName())) return answers.get(m.getName());
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == double.class) return 0.0;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    if (t == jutils.Quantity.class) return jutils.Quantity.ZERO;
                    if (t == java.util.List.class) return java.util.List.of();
                    return null;
                });
    }

    private static String text(Transferable t) throws Exception {
        return (String) t.getTransferData(DataFlavor.stringFlavor);
    }

    @Test
    void selectedPositionIsExportedAndTheSelectionClearedAfterwards() throws Exception {
        // invokeAndWait runs the body on the event thread and blocks until it ends. A failure
        // thrown inside comes back as an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            PortfolioTable table = PortfolioTables.create(null, null, PortfolioType.IB, PortfolioKey.EXPANDED, 5, true);
            try {
                PortfolioTransferHandler handler = (PortfolioTransferHandler) table.getTransferHandler();
                // A contract id of 7 counts as resolved and an id of 0 as unresolved; the two rows
                // differ only in that and in their answers.
                Contract2 resolved = new Contract2(7, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
                Contract2 unresolved = new Contract2(0, "ABC", ColumnFilter.STOCK, "SMART", "USD");
                var model = table.portfolioTableModel();
                model.addPosition(new PortfolioRow(position(Map.of("contract", resolved)), model, resolved, null));
                model.addPosition(new PortfolioRow(position(Map.of("contract", unresolved, "getColumnFilter", ColumnFilter.STOCK,
                        "getDescription", "ABC stock")), model, unresolved, null));

                // With no row selected the export is the bare prefix text.
                assertEquals(PortfolioTransferHandler.ACC_FRAME_PREFIX, text(handler.createTransferable(table)), "no selection");

                table.setRowSelectionInterval(0, 0);
                Transferable t = handler.createTransferable(table);
                assertTrue(t instanceof ContextTransferable);
                // The Transferable carries the very contract instance of the selected row, not a
                // copy.
                assertSame(resolved, ((ContextTransferable) t).getContract());

                table.setRowSelectionInterval(1, 1);
                // An unresolved stock gives the prefix, the type token STK and the description
                // "ABC stock", joined by single spaces.
                assertEquals("FromAccFrame STK ABC stock", text(handler.createTransferable(table)));

                // After a copy the handler clears the selection, leaving getSelectedRow at -1. The
                // table also refuses plain string drops.
                handler.exportDone(table, t, PortfolioTransferHandler.COPY);
                assertEquals(-1, table.getSelectedRow());
                assertFalse(handler.canImport(table, new DataFlavor[] { DataFlavor.stringFlavor }));
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                // destroy runs even when an assertion fails, so the table does not outlive the
                // test.
                table.destroy();
            }
        });
    }

    @Test
    void positionOfNoKnownTypeIsExportedByItsDescription() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PortfolioTable table = PortfolioTables.create(null, null, PortfolioType.IB, PortfolioKey.EXPANDED, 5, true);
            try {
                PortfolioTransferHandler handler = (PortfolioTransferHandler) table.getTransferHandler();
                Contract2 unresolved = new Contract2(0, "ABC", ColumnFilter.NONE, "SMART", "USD");
                var model = table.portfolioTableModel();
                model.addPosition(new PortfolioRow(position(Map.of("contract", unresolved, "getColumnFilter", ColumnFilter.NONE,
                        "getDescription", "ABC")), model, unresolved, null));
                table.setRowSelectionInterval(0, 0);
                // A filter of NONE adds no type token, so the text is just the prefix and the
                // description.
                assertEquals("FromAccFrame ABC", text(handler.createTransferable(table)));
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                table.destroy();
            }
        });
    }
}
