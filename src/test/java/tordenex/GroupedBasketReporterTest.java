package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jutils.StringUtils;
import talnozo.Fraction;
import trader.common.tag.Tags;

/** One message listing the collected basket lines by symbol and exchange once the awaited work completes. */
class GroupedBasketReporterTest {

    private static BasketHandler line(String symbol, String exchange, int sequence) {
        BasketHandler handler = new BasketHandler(true);
        handler.setSymbol(symbol);
        handler.setExchange(exchange);
        handler.setSequence(sequence);
        handler.setSide('1');
        handler.setQuantity(new Fraction(100));
        return handler;
    }

    /** The next grouped message; a late message of an earlier test (another title) is waited past. */
    private static String awaitMessage(String previous) throws Exception {
        for (int i = 0; i < 400 && (previous.equals(StringUtils.lastMessage())
                || !String.valueOf(StringUtils.lastMessage()).startsWith(Tags.GROUP_TITLE.text())); i++) {
            Thread.sleep(20);
        }
        return StringUtils.lastMessage();
    }

    @AfterEach
    void closeMessages() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void linesAreListedUnderTheirSymbolAndExchangeOnceTheWorkCompletes() throws Exception {
        GroupedBasketReporter reporter = new GroupedBasketReporter();
        reporter.add(line("OLD", "SMART", 9)); // dropped when a new round starts
        CompletableFuture<Void> done = new CompletableFuture<>();
        GroupedBasketReporter.awaitCompletionOf(reporter, done);
        BasketHandler a = line("IBM", "SMART", 5);
        BasketHandler b = line("MSFT", "ISLAND", 2);
        BasketHandler c = line("IBM", "SMART", 7);
        reporter.add(a);
        reporter.add(b);
        reporter.add(c);
        String before = StringUtils.lastMessage();
        done.complete(null);
        String message = awaitMessage(before);
        assertTrue(message.startsWith(Tags.GROUP_TITLE.text() + "IBM/SMART"), message);
        assertEquals(Tags.ROW + " 4: " + a.toDisplayString() + "\n"
                + Tags.ROW + " 6: " + c.toDisplayString() + "\n"
                + Tags.ROW + " 1: " + b.toDisplayString() + "\n",
                message.substring(message.indexOf('\n') + 1), "grouped in the order groups first appear");
    }

    @Test
    void aSingleGroupIsTitledByItsKeyAndAFailedWorkShowsNothing() throws Exception {
        GroupedBasketReporter reporter = new GroupedBasketReporter();
        CompletableFuture<Void> done = new CompletableFuture<>();
        GroupedBasketReporter.awaitCompletionOf(reporter, done);
        reporter.add(line("AAPL", "NYSE", 3));
        String before = StringUtils.lastMessage();
        done.complete(null);
        String message = awaitMessage(before);
        assertTrue(message.startsWith(Tags.GROUP_TITLE.text() + "AAPL/NYSE\n"), message);

        CompletableFuture<Void> failed = new CompletableFuture<>();
        GroupedBasketReporter.awaitCompletionOf(reporter, failed);
        reporter.add(line("SAP", "IBIS", 4));
        failed.completeExceptionally(new IllegalStateException("no"));
        Thread.sleep(300);
        assertEquals(message, StringUtils.lastMessage());
    }
}
