package calrelor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import twslaunch.feature.welcome.WelcomeDialog;
import twslaunch.security.SecuritySetup;

/** Starts the gateway as its main does, over a settings folder whose jts.ini names the stand-in server, and drives its windows. */
final class GatewayTestSupport {

    /** The session installed before the gateway started, put back when it is closed. */
    private static ClientContext previous;

    private GatewayTestSupport() {
    }

    /** Writes jts.ini for the server port, starts the gateway and returns its login window. */
    static GatewayLoginFrame startGateway(Path settingsDir, int port) throws Exception {
        return startGateway(settingsDir, port, freePort(), "127.0.0.1");
    }

    /**
     * Writes jts.ini for the server port, the gateway's local FIX port and its trusted IPs, starts
     * the gateway and returns its login window.
     */
    static GatewayLoginFrame startGateway(Path settingsDir, int port, int localPort, String trustedIps) throws Exception {
        Files.write(settingsDir.resolve("jts.ini"), ("[Logon]\nServer=127.0.0.1:" + port + "\n\n[CalreLor]\nRemoteHostOrderRouting=127.0.0.1\n"
                + "RemotePortOrderRouting=" + port + "\nLocalServerPort=" + localPort + "\nTrustedIPs=" + trustedIps + "\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        SecuritySetup.init();
        GWClient.initialize(new String[] { settingsDir.toString() });
        AtomicReference<GatewayLoginFrame> frame = new AtomicReference<>();
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof GatewayLoginFrame && w.isShowing()) {
                    frame.set((GatewayLoginFrame) w);
                }
            }
            return frame.get() != null;
        }, "login window showing");
        return frame.get();
    }

    /** Chooses the API account type, enters the user and password and presses Log In; a welcome dialog is closed. */
    static void submitApiLogin(GatewayLoginFrame login, String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (!login.getAccountTypeToggle().getSecondButton().isSelected()) {
                login.getAccountTypeToggle().getSecondButton().doClick();
            }
            login.getUserNameField().setText(user);
            login.getPasswordField().setText(password);
        });
        SwingUtilities.invokeLater(() -> login.getLoginButton().doClick());
        await(() -> !login.isShowing() || welcome() != null, "login submitted");
        closeWelcome();
    }

    /** Chooses the FIX account type, enters the user and password and presses Log In. */
    static void submitFixLogin(GatewayLoginFrame login, String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (!login.getAccountTypeToggle().getFirstButton().isSelected()) {
                login.getAccountTypeToggle().getFirstButton().doClick();
            }
            login.getUserNameField().setText(user);
            login.getPasswordField().setText(password);
            login.getLoginButton().doClick();
        });
    }

    /** A local port free now. */
    static int freePort() throws Exception {
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    private static Window welcome() {
        for (Window w : Window.getWindows()) {
            if (w instanceof WelcomeDialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    private static void closeWelcome() throws Exception {
        Window w = welcome();
        if (w != null) {
            SwingUtilities.invokeLater(() -> w.setVisible(false));
            await(() -> !w.isShowing(), "welcome closed");
        }
    }

    /** Stops the gateway's sessions and closes its windows. */
    static void closeGateway() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GatewayFrame frame = GatewayAdapter.getFrame();
            if (frame != null) {
                frame.close();
            }
            GatewayAdapter.cleanupMarketServer();
            for (Window w : Window.getWindows()) {
                if (w instanceof GatewayLoginFrame || w instanceof JDialog) {
                    w.dispose();
                }
            }
        });
        GatewayAdapter.setGatewayFrame(null);
        GatewayAdapter.setClient(null);
        ClientContext.install(previous);
    }

    /** The texts of the labels in the container, in layout order. */
    static List<String> labelTexts(Container c) {
        List<String> texts = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel) {
                texts.add(((JLabel) k).getText());
            } else if (k instanceof Container) {
                texts.addAll(labelTexts((Container) k));
            }
        }
        return texts;
    }

    /** Waits up to 10 s for the condition, checked on the event thread. */
    static void await(BooleanSupplier condition, String what) throws Exception {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 200 && !met[0]; i++) {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (!met[0]) {
                Thread.sleep(50);
            }
        }
        assertTrue(met[0], what);
    }
}
