package calrelor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import jconnection.ConnectionHandler;

import jfix.ProxyMessage;

import jutils.StringUtils;

import torviria.GatewayMode;

import trader.common.IconResource;
import trader.common.factory.Factories;
import trader.common.tag.Tags;

import twslaunch.jclient.context.IApplicationContext$UserScope;
import twslaunch.jconnection.Connection;
import twslaunch.jconnection.EventBroker;

/** The logon job of the gateway session: the server's logon answer sets up trading, reporting and the API. */
class GatewayLogonHandlerLogonTest {

    /** A gateway frame that counts the login calls it gets instead of acting on them. */
    static final class LoginFrame extends GatewayFrame {
        final List<Boolean> tradingAllowed = new ArrayList<>();
        volatile CountDownLatch success = new CountDownLatch(1);
        int successes;

        LoginFrame() {
            super(null);
        }

        @Override
        public void setTradingAllowed(boolean allowed) { tradingAllowed.add(allowed); }

        @Override
        public void onLoginSuccess() { successes++; success.countDown(); }
    }

    private static final String LOGON = "35=A\u00016254=PaperDemo\u0001";

    private boolean wasActive, wasInProcess, wasTrading;
    private ClientContext previous;
    private Object loadingIcon;
    private LoginFrame frame;
    private GatewayLogonHandler session;
    private Connection connection;
    private List<Window> before;

    @BeforeEach
    void setUp() throws Exception {
        before = List.of(Window.getWindows());
        wasActive = modeField("active").getBoolean(null);
        wasInProcess = modeField("inProcess").getBoolean(null);
        wasTrading = Factories.isTradingEnabled();
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        // the login dialog's loading view reads this icon, which the application sets at start-up
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
        ServiceHub hub = new ServiceHub();
        hub.setAllowTrading(true);
        GatewayAdapter.setSettings(hub);
        SwingUtilities.invokeAndWait(() -> frame = new LoginFrame());
        GatewayAdapter.setGatewayFrame(frame);
    }

    @AfterEach
    void tearDown() throws Exception {
        // Closing the login dialog lets its task finish while the settings are still there.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && !before.contains(w)) {
                    w.setVisible(false);
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        if (session != null) {
            session.getReportingManager().stop();
            session.getApiConnection().stopApi();
        }
        modeField("active").setBoolean(null, wasActive);
        modeField("inProcess").setBoolean(null, wasInProcess);
        if (!wasTrading) {
            Factories.disableTrading();
        }
        GatewayAdapter.setGatewayFrame(null);
        GatewayAdapter.setClient(null);
        GatewayAdapter.setSettings(null);
        ClientContext.install(previous);
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private static Field modeField(String name) throws Exception {
        Field f = GatewayMode.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Makes the session as SessionController.connect does, with the API and trading allowed. */
    private void openSession(boolean inProcess, IApplicationContext$UserScope scope) {
        GatewayMode.activate(inProcess);
        connection = new Connection("localhost", 4001);
        session = new GatewayLogonHandler(GatewayAdapter::getClientContext, new EventBroker(), new ConnectionHandler(connection), null);
        ClientContext.install(GatewayAdapter.setClient(session));
        session.setUserScope(scope);
        session.getFeatures().setEnabled("api", true);
        session.getFeatures().setEnabled("tradingAction", true);
    }

    /** The server's logon answer arrives on the connection; waits until the login has completed. */
    private void answerLogon() throws Exception {
        frame.success = new CountDownLatch(1);
        connection.lookup(jconnection.Connection.class).dispatch(new ProxyMessage(LOGON));
        frame.success.await(5, TimeUnit.SECONDS);
        session.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static int showingDialogs() {
        int n = 0;
        for (Window w : Window.getWindows()) {
            if (w instanceof jclient.login.ClosableMessageDialog && w.isShowing()) {
                n++;
            }
        }
        return n;
    }

    @Test
    void logonAnswerSetsUpTradingReportingAndApi() throws Exception {
        openSession(false, IApplicationContext$UserScope.INTERNAL);
        answerLogon();

        assertNotNull(session.getFixSession());
        assertSame(connection, session.getFixSession().getConnection());
        assertTrue(session.getClientSettings().getApiOptions().isSimulated(), "a demo logon makes API clients simulated");
        assertEquals(List.of(true), frame.tradingAllowed);
        assertTrue(Factories.isTradingEnabled());
        assertTrue(session.getReportingManager().isStarted());
        assertTrue(session.isApiRunning());
        assertEquals(1, frame.successes);

        // A later logon finds the API running: the frame is not told of a new login again.
        answerLogon();
        assertEquals(1, frame.successes);
        assertEquals(List.of(true, true), frame.tradingAllowed);
    }

    @Test
    void publicLoginShowsDialogFirstAndStartsReportingOnTheNextLogon() throws Exception {
        openSession(false, IApplicationContext$UserScope.PUBLIC);
        answerLogon();
        assertTrue(session.getConnectionManager().isBackgroundThinkOn());
        assertFalse(session.getReportingManager().isStarted());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(showingDialogs() > 0, "the login dialog is shown");

        answerLogon();
        assertTrue(session.getReportingManager().isStarted());
    }

    @Test
    void inProcessApiStartsOnLogonAndStopsWhenNoLongerAllowed() throws Exception {
        openSession(true, IApplicationContext$UserScope.INTERNAL);
        answerLogon();
        GatewayInProcessConnection api = (GatewayInProcessConnection) session.getApiConnection();
        assertNotNull(api.getInprocessServer());
        assertEquals(1, frame.successes);

        session.getFeatures().setEnabled("api", false);
        session.startConnection();
        assertNull(api.getInprocessServer(), "a disallowed API is stopped and not started again");
        assertEquals(Tags.API_DISABLED.text(), StringUtils.lastMessage());
    }
}
