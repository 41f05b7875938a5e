/*
 * Drives the company events calendar dialog as the program opens it: a client context connected to
 * a loopback server socket, calendar access granted, and the dialog shown for a contract. Events
 * reach the dialog through the host's listener, and each check runs after flushing the event
 * queue. One test checks that the selected day picks only events of that date, not those on the
 * same day of a previous year. The other checks that after typing in the date field the event
 * table still reloads when an alert changes. Cleanup disposes the window, reinstalls the earlier
 * context and closes the sockets.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.event.TableModelListener;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.CalendarAccessState;
import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEventType;
import feature.date.CalendarPanel;

import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jfix.ColumnFilter;

import jutils.CalendarDate;

import trader.alert.data.Alert;
import trader.common.tag.Tags;

/** The company events calendar as the program opens it: a day selects only that date's events, and typing keeps alerts followed. */
class CompanyEventsPickTest {

    private final ClientContext before = ClientContext.getInstance();
    private final ClientContext context = new ClientContext(null);
    private ServerSocket server;
    private Socket peer;
    /**
     * Kept in a field so that cleanup disposes it even when a test fails.
     */
    private ConfirmDialog window;

    @AfterEach
    void close() throws Exception {
        // Null when opening failed before the window was found.
        if (window != null) {
            SwingUtilities.invokeAndWait(window::dispose);
        }
        ClientContext.install(before);
        try (ServerSocket s = server; Socket p = peer) {
            // the session's connection ends with the server
        }
    }

    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Keeps the current month and year but sets the given day and hour 10; minutes and seconds
     * stay as they are now.
     */
    private static CompanyEvent event(Contract2 company, int day, String text) {
        CalendarDate date = new CalendarDate();
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, 10);
        // Makes the Calendar recompute its fields after the set calls.
        date.getTime();
        return new CompanyEvent(company, null, CompanyEventType.EARNINGS, date, "10:00", null, text, null, null);
    }

    private static JButton dayButton(Container root, int day) {
        for (Component c : root.getComponents()) {
            if (c instanceof JButton && ((JButton) c).getClientProperty(CalendarPanel.DATE_PROPERTY) instanceof CalendarDate) {
                JButton b = (JButton) c;
                CalendarDate d = (CalendarDate) b.getClientProperty(CalendarPanel.DATE_PROPERTY);
                if (b.isEnabled() && d.get(Calendar.DAY_OF_MONTH) == day) {
                    return b;
                }
            }
            if (c instanceof Container) {
                JButton b = dayButton((Container) c, day);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The previous and next buttons of the panel's event list. */
    private static JButton[] navigation(CompanyEventsPanel panel) {
        EventNavigationPanel list = find(panel, EventNavigationPanel.class);
        assertNotNull(list, "the event list");
        JButton[] buttons = new JButton[2];
        int n = 0;
        for (Component c : list.getComponents()) {
            if (c instanceof JButton) {
                buttons[n++] = (JButton) c;
            }
        }
        return buttons;
    }

    /**
     * Depth-first: checks each child before descending into it, and returns the first match in
     * that order, or null.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the calendar for the contract as the company calendar column does, with the session connected. */
    private DialogHost open(Contract2 contract) throws Exception {
        jclient.login.LoginSetup.initUi();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        context.setServerConnection(new twslaunch.jconnection.Connection("localhost", server.getLocalPort()));
        context.getServerConnection().lookup(Connection.class).connect();
        peer = server.accept();
        context.getCalendarService().setState(CalendarAccessState.GRANTED);
        ClientContext.install(context);
        DialogHost host = context.getDialogHost();
        host.showContract(contract);
        flush();
        // Stored for cleanup, which disposes it.
        window = DialogHost.getWindow(host);
        assertNotNull(window, "the calendar window");
        return host;
    }

    @Test
    void theDayOfTheSameDateLastYearIsNotSelected() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        DialogHost host = open(ibm);
        int today = new CalendarDate().get(Calendar.DAY_OF_MONTH);
        CompanyEvent current = event(ibm, today, "Earnings call");
        CompanyEvent lastYear = event(ibm, today, "Last year's call");
        // Moves lastYear back a year, then gives it the same day of year as current, so the two
        // differ only in year; across a leap year this can shift its month and day by one.
        int dayOfYear = current.getDate().get(Calendar.DAY_OF_YEAR);
        lastYear.getDate().add(Calendar.YEAR, -1);
        lastYear.getDate().set(Calendar.DAY_OF_YEAR, dayOfYear);
        lastYear.getDate().getTime();
        // Last year's event comes first, so picking by day of year alone would return it.
        DialogHost.getListener(host).onEvents(Arrays.asList(lastYear, current));
        flush();
        CompanyEventsPanel panel = DialogHost.getDataStore(host);
        // today is selected in the calendar: only this year's event
        assertArrayEquals(new CompanyEvent[] { current }, panel.getSelectedEvents());
    }

    @Test
    void typingInTheDateFieldKeepsTheEventsFollowingTheAlerts() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        DialogHost host = open(ibm);
        int today = new CalendarDate().get(Calendar.DAY_OF_MONTH);
        DialogHost.getListener(host).onEvents(Arrays.asList(event(ibm, today, "Earnings call")));
        flush();
        CompanyEventsPanel panel = DialogHost.getDataStore(host);
        // Appends a space on the event dispatch thread, as typing would.
        SwingUtilities.invokeAndWait(() -> {
            panel.getTextField().setText(panel.getTextField().getText() + " ");
        });
        flush();
        // an alert changes after the edit: the event list is reloaded for its alert icons
        AtomicInteger reloads = new AtomicInteger();
        TableModelListener counter = e -> reloads.incrementAndGet();
        // Added after the edit, so only reloads caused by the alert update are counted.
        SwingUtilities.invokeAndWait(() -> panel.leftFeed.getTable().getModel().addTableModelListener(counter));
        // Any alert update should make the event list reload so its alert icons stay current.
        SwingUtilities.invokeAndWait(() -> context.getAlertData().fireAlertUpdated(new Alert(true)));
        flush();
        assertTrue(reloads.get() > 0, "the events follow the alerts after typing");
    }
}
