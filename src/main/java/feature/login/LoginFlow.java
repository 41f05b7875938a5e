package feature.login;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.login.ConnectionManager;

import twslaunch.jclient.TransferPosition;
import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginResult;
import twslaunch.jconnection.CtciLoginThread;

/**
 * Runs the login of the main window: the login thread is registered (so a cancel can stop it),
 * sends the login with the options and is waited for. A refused login is shown over the main
 * window.
 */
public final class LoginFlow {

    private LoginFlow() {
    }

    /** True when the server accepted the login and it was not cancelled. */
    public static boolean run(TransferPosition mainWindow, CtciLoginThread loginThread, LoginConfig config) {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.setLoginThread(loginThread);
        loginThread.setConfig(config);
        if (loginThread.getState() == Thread.State.NEW) {
            loginThread.start();
        }
        try {
            loginThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            manager.cancel();
            return false;
        }
        if (manager.isCancelled()) {
            return false;
        }
        LoginResult result = loginThread.getResult();
        if (result != null && result.isSuccess()) {
            return true;
        }
        String message = result == null || result.getMessage() == null ? "Login failed" : result.getMessage();
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(mainWindow, message, mainWindow.getTitle(), JOptionPane.ERROR_MESSAGE));
        return false;
    }
}
