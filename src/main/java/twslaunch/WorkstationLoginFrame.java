package twslaunch;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;

import jconnection.ConnectionHandler;

import twslaunch.jclient.BaseLoginFrame;
import twslaunch.jclient.LoginFields;
import twslaunch.jclient.PaneState;
import twslaunch.jclient.TransferPosition;
import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginResult;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.Connection;
import twslaunch.jconnection.EventBroker;
import twslaunch.trader.order.entry.OrderEntryPanel;

/**
 * The workstation's login window: user name, password, trading mode and server. Its login
 * connects to the server and makes the workstation's session current before the logon goes out;
 * a refused login is shown in the window, which stays open, and a good one closes it.
 */
public class WorkstationLoginFrame extends BaseLoginFrame {

    private final String appTitle;
    private volatile Connection connection;

    public WorkstationLoginFrame(String appTitle, LoginRequest request) {
        super(appTitle, request);
        this.appTitle = appTitle;
    }

    @Override
    protected void rebuildContentPane() {
        PaneState layout = new FormLayout(this);
        setLayoutHandler(layout);
        setContentPane(layout.getContentPanel());
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        setTitle(appTitle);
    }

    /** The server to log in to: the one entered among the extra fields, else the request's. */
    ServerAddress getTargetServer() {
        ServerAddress entered = ServerAddress.parse(getAdvancedField().getText(), getServer().getPort());
        return entered.isDefined() ? entered : getServer();
    }

    @Override
    protected void onLogin() {
        ServerAddress server = getTargetServer();
        if (!server.isDefined()) {
            showMessage("No server is set: enter host:port");
            setControlsEnabled(true);
            return;
        }
        LoginFields fields = getActiveLoginFields();
        LoginRequest request = new LoginRequest(fields.getUserName(), server);
        request.setPassword(fields.getPassword());
        request.setPaperTrading(isPaperTradingSelected());
        request.setReadOnly(isReadOnly());
        saveLoginOptions();
        saveTradingModeOptions();
        saveAdvancedOptions();
        showMessage(null);
        setControlsEnabled(false);
        Connection conn = new Connection(server.getHost(), server.getPort());
        connection = conn;
        WorkstationSession session = new WorkstationSession(appTitle, new EventBroker(), new ConnectionHandler(conn), null);
        jclient.ClientContext.install(session);
        conn.addLoginListener(result -> SwingUtilities.invokeLater(() -> onLoginResult(result)));
        try {
            conn.login(request, new LoginConfig(request.getUserName(), server.getHost()));
        } catch (RuntimeException e) {
            // the refusal reaches onLoginResult through the login listener
        }
    }

    /** A good login closes the window; a refused one shows the server's reason and lets the user try again. */
    private void onLoginResult(LoginResult result) {
        if (result.isSuccess()) {
            dispose();
            return;
        }
        // the password is emptied first: an edit of the fields hides the message
        getPasswordField().setText("");
        showMessage(result.getMessage() == null ? "Login failed" : result.getMessage());
        setControlsEnabled(true);
    }

    /** The connection of the last login; null before one. */
    public Connection getConnection() {
        return connection;
    }

    @Override
    protected void onCancel() {
        dispose();
        // no main window, or only that of a logged out session: the program ends
        if (!jclient.ClientContext.hasInstance() || jclient.ClientContext.getInstance().isClosed()
                || jclient.ClientContext.getInstance().getMainFrame() == null) {
            WorkstationClient.onExit();
        }
    }

    /** The form: the login fields, the trading mode, the server and the message, one row each. */
    private static final class FormLayout extends PaneState {
        private final WorkstationLoginFrame frame;

        FormLayout(WorkstationLoginFrame frame) {
            super(frame);
            this.frame = frame;
            refresh();
        }

        @Override
        protected void buildContent(TransferPosition panelState) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        @Override
        public void refresh() {
            if (frame == null) {
                return;
            }
            removeAll();
            LoginFields fields = frame.getActiveLoginFields();
            OrderEntryPanel rows = frame.getFieldsPanel();
            rows.removeAll();
            rows.addRow(new Component[] { fields.getUserLabel(), fields.getUserField() });
            rows.addRow(new Component[] { fields.getPasswordLabel(), fields.getPasswordField() });
            rows.addRow(new Component[] { frame.getTradingModeLabel(), frame.getTradingModeSelector() });
            rows.addRow(new Component[] { frame.getAdvancedLabel(), frame.getAdvancedField() });
            add(rows);
            add(frame.getMessagePanel());
            revalidate();
            repaint();
        }
    }
}
