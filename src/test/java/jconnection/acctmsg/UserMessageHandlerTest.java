package jconnection.acctmsg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.MainWindow;
import jfix.ProxyMessage;
import jtoolbar.JtsToolbar;
import jutils.ColorPalette;

/** A user message from the server: it updates the session's accounts and flags the toolbar's messages button. */
class UserMessageHandlerTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final UserMessageHandler handler = new UserMessageHandler();
    private MainWindow window;

    private static ProxyMessage message(String... accounts) {
        StringBuilder body = new StringBuilder();
        for (String a : accounts) {
            body.append("1=").append(a).append('\u0001');
        }
        return new ProxyMessage(0, body.toString());
    }

    @AfterEach
    void uninstall() throws Exception {
        ClientContext.install(null);
        if (window != null) {
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }

    @Test
    void aLoggedInSessionTakesTheAccountsAndTheMessagesButtonTurnsAlertWhileUnread() throws Exception {
        ClientContext.install(session);
        JtsToolbar toolbar = new JtsToolbar("main", false);
        SwingUtilities.invokeAndWait(() -> {
            window = new MainWindow(session, "main");
            window.getContentPane().add(toolbar);
            toolbar.getItems().add(JtsToolbar.USER_MESSAGES);
            toolbar.rebuild();
            session.setMainFrame(window);
        });
        session.setLogin("trader", List.of("U1"), false);
        session.getAccountData().getState().getMessages().add("m1");

        assertTrue(handler.isMessageType(UserMessageHandler.USER_MESSAGE_TYPE));
        assertFalse(handler.isMessageType(UserMessageHandler.USER_MESSAGE_TYPE + 1));
        SwingUtilities.invokeAndWait(() -> handler.handleMessage(UserMessageHandler.USER_MESSAGE_TYPE, message("U1", "U2")));
        assertEquals(List.of("U1", "U2"), session.getAccountData().getAccountSpecs().getAccounts());
        assertEquals(ColorPalette.ALERT, toolbar.findButton(JtsToolbar.USER_MESSAGES).getForeground());

        session.getAccountData().getState().getMessages().markAllRead();
        SwingUtilities.invokeAndWait(() -> handler.handleMessage(UserMessageHandler.USER_MESSAGE_TYPE, message("U1")));
        assertNotEquals(ColorPalette.ALERT, toolbar.findButton(JtsToolbar.USER_MESSAGES).getForeground());
    }

    @Test
    void nothingIsTakenBeforeLoginAndAnEmptyAccountListIsStillStored() {
        ClientContext.install(session);
        handler.handleMessage(UserMessageHandler.USER_MESSAGE_TYPE, message("U1"));
        assertNull(session.getAccountData().getAccountSpecs());

        session.setLogin("trader", List.of("U1"), false);
        handler.handleMessage(UserMessageHandler.USER_MESSAGE_TYPE, message());
        assertEquals(List.of(), session.getAccountData().getAccountSpecs().getAccounts());
    }
}
