/*
 * Runs AdvisorSetup's blocking confirm calls on a background thread and finds the dialog they open
 * by polling the window list. It answers that dialog on the Swing thread, either by clicking a
 * button or by firing a hyperlink event, then waits for the call's boolean result with a timeout.
 * The advisor flag is set on the shared ClientContext and restored afterwards. Every window is
 * disposed after each test, so no dialog outlives its test.
 */
package feature.advisorsetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import fa.allocations.AllocationParams;
import jclient.ClientContext;
import jclient.Order;
import jclient.order.OcoScope;
import trader.common.tag.Tags;
import trader.order.proc.OrderContext;
import trader.order.proc.holidaysKey;

/** An advisor's group order is shown the advisor setup dialog before it goes out; the user's choice decides. */
class AdvisorSetupTest {

    private final ClientContext client = ClientContext.instance();
    /**
     * Read when the test instance is created, before any test sets the flag.
     */
    private final boolean wasAdvisor = client.isAdvisor();

    @AfterEach
    void restore() throws Exception {
        client.setAdvisor(wasAdvisor);
        // Disposal runs on the Swing thread and removes any dialog a failed test left open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    private static AdvisorSetupDialog showing() throws Exception {
        AdvisorSetupDialog[] found = new AdvisorSetupDialog[1];
        // Polls every 50 ms for up to 100 rounds, about five seconds, reading the window list on
        // the Swing thread each time. It returns null if no dialog appears.
        for (int i = 0; i < 100 && found[0] == null; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof AdvisorSetupDialog) found[0] = (AdvisorSetupDialog) w;
            });
        }
        return found[0];
    }

    /**
     * Walks the component tree depth first and clicks a button whose text equals the given text,
     * with no press delay.
     */
    private static void click(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick(0);
                return;
            }
            if (child instanceof Container) click((Container) child, text);
        }
    }

    /** Opens the dialog the call shows, checks it, presses the button and gives the call's answer. */
    private static boolean answer(BooleanSupplier call, Class<?> kind, String button) throws Exception {
        // The confirm call blocks until the dialog is answered, so it must run off the Swing
        // thread that the clicks use.
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(call::getAsBoolean);
        AdvisorSetupDialog dialog = showing();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w != dialog) w.dispose(); // any other message window
        });
        // The kind tells the single-order dialog apart from the batch one.
        assertTrue(kind.isInstance(dialog), "the advisor setup dialog is shown, not " + dialog);
        // Growth is the group set by groupOrder, so the dialog body must name it.
        assertTrue(dialog.getBodyText().contains("Growth"), dialog.getBodyText());
        SwingUtilities.invokeAndWait(() -> click(dialog.getContentPane(), button));
        // The ten-second cap makes a dialog that never closes fail the test instead of hanging it.
        return result.get(10, TimeUnit.SECONDS);
    }

    private static Order groupOrder() {
        Order order = new Order((jclient.Contract2) null);
        // The account and the group are both Growth, which is the group order an advisor session
        // routes through the dialog.
        order.setAccount("Growth");
        AllocationParams params = new AllocationParams();
        params.setGroup("Growth");
        order.setAllocation(params);
        return order;
    }

    /**
     * Depth-first search that returns the first JEditorPane found, or null.
     */
    private static JEditorPane pane(Container c) {
        for (Component child : c.getComponents()) {
            JEditorPane found = child instanceof JEditorPane ? (JEditorPane) child
                    : child instanceof Container ? pane((Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    void groupOrdersWaitForTheUsersAnswerInTheSetupDialog() throws Exception {
        client.setAdvisor(true);
        Order order = groupOrder();
        OrderContext context = new OrderContext(order, true, false, true, false, OcoScope.NONE, holidaysKey.DEFAULT);

        // OK on the single-order confirm gives true, and Cancel on the batch confirm gives false.
        assertTrue(answer(() -> AdvisorSetup.confirm(client.getAccountSettings(), order, context),
                SingleAdvisorSetupDialog.class, Tags.OK.text()));
        assertFalse(answer(() -> AdvisorSetup.confirmBatch(client.getAccountSettings(), List.of(order)),
                GroupAdvisorSetupDialog.class, Tags.CANCEL.text()));
    }

    /** Activating the group's link in the dialog runs its handler, which closes the dialog (the search it opens needs a session). */
    @Test
    void clickingTheAllocationLinkRunsItsHandler() throws Exception {
        client.setAdvisor(true);
        Order order = groupOrder();
        OrderContext context = new OrderContext(order, true, false, true, false, OcoScope.NONE, holidaysKey.DEFAULT);
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(
                () -> AdvisorSetup.confirm(client.getAccountSettings(), order, context));
        AdvisorSetupDialog dialog = showing();
        // Captures the href of the link whose text is the group name. It is passed back unchanged
        // as the event's description.
        Matcher link = Pattern.compile("<a href=([^>]+)>Growth</a>").matcher(dialog.getBodyText());
        assertTrue(link.find(), dialog.getBodyText());
        SwingUtilities.invokeAndWait(() -> {
            JEditorPane pane = pane(dialog.getContentPane());
            // ACTIVATED is the event type a click on a link produces, with no URL, only the
            // description.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, link.group(1)));
        });
        // Following the link closes the dialog without confirming, so the call returns false and
        // the dialog is no longer displayable.
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertFalse(dialog.isDisplayable());
    }
}
