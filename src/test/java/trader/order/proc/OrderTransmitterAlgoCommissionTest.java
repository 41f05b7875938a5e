/*
 * Runs OrderTransmitter.confirmBatch on a batch of one TWAP algo order and one limit order while a
 * background thread answers every dialog the batch opens. It then checks that only the algo order
 * carries the commission flag. Before the call, an algo exchange is registered in the shared
 * AlgoExchanges registry with a TWAP algorithm whose description carries a commission note. The
 * finally block removes that exchange so later tests do not see it. The presser thread records
 * each message it dismisses, and that list goes into the failure text of the confirmation
 * assertion.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jutils.flags.Flag;
import mivalia.XmlParser;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.Algorithm;
import syvivio.OrderType;

/** Confirming a batch: the algo commission the user accepted is marked on the algo orders it was asked for. */
class OrderTransmitterAlgoCommissionTest {

    /**
     * Read through hasFlag after confirmation: the algo order must carry it and the limit order
     * must not.
     */
    private static final Flag ALGOS_COMMISSION = new Flag(6);

    /**
     * Builds an order on a SMART-routed USD stock contract for the test account, with the given
     * order type; the conid keeps the two orders' contracts apart.
     */
    private static Order order(int conid, String symbol, OrderType type) {
        Order order = new Order(new Contract2(conid, symbol, jfix.ColumnFilter.STOCK, "SMART", "USD"), "U-ALGC");
        order.setOrderType(type);
        return order;
    }

    /**
     * Collects every JOptionPane inside a container by depth-first recursion, because a dialog
     * holds its pane under a root pane and nested containers rather than directly; a container
     * with no panes gives an empty list.
     */
    private static List<JOptionPane> panesIn(java.awt.Container c) {
        List<JOptionPane> panes = new ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                panes.add((JOptionPane) child);
            } else if (child instanceof java.awt.Container) {
                panes.addAll(panesIn((java.awt.Container) child));
            }
        }
        return panes;
    }

    /** Presses OK on each message the batch shows, as the user would. */
    private static Thread pressOk(AtomicBoolean running, List<String> shown) {
        // Counts, per dialog, the rounds in which it showed no option pane; it is touched only
        // inside invokeAndWait, so only on the event dispatch thread.
        java.util.Map<Window, Integer> seen = new java.util.HashMap<>();
        Thread t = new Thread(() -> {
            while (running.get()) {
                try {
                    // The window scan runs on the event dispatch thread because Swing components
                    // may only be read and changed there; invokeAndWait also makes the loop wait
                    // until each scan is done.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing()) {
                                List<JOptionPane> panes = panesIn(w);
                                // A dialog still being filled is pressed on a later round; one that never shows a message is closed.
                                if (panes.isEmpty() && seen.merge(w, 1, Integer::sum) < 20) {
                                    continue;
                                }
                                for (JOptionPane pane : panes) {
                                    shown.add(String.valueOf(pane.getMessage()));
                                    // setValue records OK as the chosen option on the pane, and
                                    // the code that showed the dialog reads that value once the
                                    // dialog is gone.
                                    pane.setValue(JOptionPane.OK_OPTION);
                                }
                                w.dispose();
                            }
                        }
                    });
                    // Polls every 50 ms; an interruption or any exception from the scan ends the
                    // thread quietly.
                    Thread.sleep(50);
                } catch (Exception e) {
                    return;
                }
            }
        });
        // A daemon thread, so a presser left running cannot keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    void acceptedAlgoCommissionIsMarkedOnTheAlgoOrder() throws Exception {
        AlgoExchange exchange = new AlgoExchange();
        // Names the exchange by letting the XML parser set its m_name field.
        XmlParser.parse(exchange, "<AlgoExchange><String varName=\"m_name\">ALGCX</String></AlgoExchange>");
        exchange.getAlgorithmsMap().addElement(new Algorithm("TWAP", "TWAP", "Commission of 0.1% applies"));
        AlgoExchanges.INSTANCE.getAlgoExchangeMap().addElement(exchange);

        Order algo = order(9301, "ALGA", OrderType.TWAP);
        Order plain = order(9302, "ALGB", OrderType.LIMIT);
        AtomicBoolean running = new AtomicBoolean(true);
        List<String> shown = new ArrayList<>();
        Thread presser = pressOk(running, shown);
        // The presser is already running before confirmBatch, so any dialog the batch shows is
        // answered.
        try {
            assertTrue(new OrderTransmitter().confirmBatch(new ArrayList<>(List.of(algo, plain))), "shown: " + shown);
        } finally {
            // Stopping the presser, joining it and removing the exchange happen even when the
            // confirmation fails, so neither the thread nor the registry entry leaks into later
            // tests.
            running.set(false);
            presser.join();
            AlgoExchanges.INSTANCE.getAlgoExchangeMap().remove(exchange.getKey());
        }
        assertTrue(algo.hasFlag(ALGOS_COMMISSION), "the algo order whose commission was confirmed is marked");
        assertFalse(plain.hasFlag(ALGOS_COMMISSION));
    }
}
