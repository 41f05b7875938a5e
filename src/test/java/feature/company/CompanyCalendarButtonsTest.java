/*
 * Opens the company calendar twice and checks that its close buttons are dropped when it closes.
 * The test installs its own client context, whose server connection reaches a loopback server
 * socket that the test accepts, and grants calendar access. It then opens the dialog for IBM
 * through the dialog host. It reads the private buttons list of the host's button styler by
 * reflection: one button while the calendar is open and none after each dispose. Afterwards it
 * reinstalls the earlier context and closes both sockets.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.CalendarAccessState;

import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jfix.ColumnFilter;

/** The company calendar opened and closed twice: its close buttons are not kept after it closes. */
class CompanyCalendarButtonsTest {

    /**
     * Captured at construction so close() can reinstall it.
     */
    private final ClientContext before = ClientContext.getInstance();
    private final ClientContext context = new ClientContext(null);
    private ServerSocket server;
    private Socket peer;

    @AfterEach
    void close() throws Exception {
        ClientContext.install(before);
        // Closes peer and then server, skipping either one that is null if the test failed before
        // creating it.
        try (ServerSocket s = server; Socket p = peer) {
            // the session's connection ends with the server
        }
    }

    private static void flush() throws Exception {
        // Several rounds, so work that queues more work on the event dispatch thread has also run.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** The buttons the host keeps registered for styling. */
    private static int registered(DialogHost host) throws Exception {
        // Reads the private field by name, so renaming it breaks this check.
        Field field = DialogButtons.class.getDeclaredField("buttons");
        field.setAccessible(true);
        return ((List<?>) field.get(host.getButtonStyler())).size();
    }

    /** Opens the calendar for the contract as the company calendar column does, then closes it. */
    private ConfirmDialog openAndClose(DialogHost host, Contract2 contract) throws Exception {
        host.showContract(contract);
        flush();
        // Looked up after the flush so that a window opened by queued work exists.
        ConfirmDialog window = DialogHost.getWindow(host);
        assertNotNull(window, "the calendar window");
        assertEquals(1, registered(host), "the open calendar's close button");
        // Disposed on the event dispatch thread, as Swing needs.
        SwingUtilities.invokeAndWait(window::dispose);
        flush();
        return window;
    }

    @Test
    void closingTheCalendarForgetsItsButtons() throws Exception {
        jclient.login.LoginSetup.initUi();
        // Port 0 takes any free port, and the socket listens only on the loopback address.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        context.setServerConnection(new twslaunch.jconnection.Connection("localhost", server.getLocalPort()));
        // Connects before accept; the backlog of one lets the connection wait until accept picks
        // it up.
        context.getServerConnection().lookup(Connection.class).connect();
        peer = server.accept();
        context.getCalendarService().setState(CalendarAccessState.GRANTED);
        ClientContext.install(context);
        DialogHost host = context.getDialogHost();
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

        ConfirmDialog first = openAndClose(host, ibm);
        assertEquals(0, registered(host), "after the first close");
        // A second open gets a new window and also ends at zero, so buttons do not pile up across
        // openings.
        ConfirmDialog second = openAndClose(host, ibm);
        assertNotSame(first, second, "a new calendar window");
        assertEquals(0, registered(host), "after the second close");
    }
}
