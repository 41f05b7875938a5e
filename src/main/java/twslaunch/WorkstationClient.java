package twslaunch;

import java.util.Properties;

import javax.swing.SwingUtilities;

import ji18n.Language;

import jclient.InstallInfo;
import jclient.login.LoginSetup;

import belvalio.IniFile;
import belvalio.Settings;

import calrelor.GWClient;
import calrelor.ServiceHub;

import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.health.HealthCheck;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.autoupdate.InstallerType;
import twslaunch.feature.configure.language.LanguageSetup;
import twslaunch.jclient.login.JtsPath;
import twslaunch.jclient.login.LoginDefaults;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jutils.StartupUtils;
import twslaunch.jutils.logging.config.LoggingConfig;
import twslaunch.security.SecuritySetup;
import twslaunch.trader.common.TraderSetup;

/**
 * Entry point of the workstation. It sets up settings, logging and ini defaults as the gateway's
 * start does, but without gateway mode, and shows the login window on the Swing event thread; the
 * logon opens the main window.
 */
public final class WorkstationClient {

    private static final Logger LOGGER;

    static {
        LoggingConfig.init();
        LOGGER = LogManager.getLogger(WorkstationClient.class);
    }

    /** The title of the login and main windows: the application's title, "Workstation" when it has none. */
    public static final String TITLE = StringUtils.getAppTitle().isEmpty() ? "Workstation" : StringUtils.getAppTitle();

    /** Shows the login window of the start; null before the start is done. */
    private static volatile Runnable loginWindow;

    private WorkstationClient() {
    }

    public static void main(String[] args) {
        SecuritySetup.init();
        initialize(args);
    }

    public static void initialize(String[] args) {
        LanguageSetup.init();
        StartupUtils.init();

        // The settings hub is registered with StringUtils and Settings only: registering it with
        // the gateway would switch the process to gateway mode.
        ServiceHub config = new ServiceHub();
        StringUtils.setConfig(config);
        Settings.setConfig(config);

        LoginSetup.initMainThread("JTS-Main");
        final Properties props = StringJoiner2.toProperties(args, "param");
        // The "param1" property is taken as the Jts directory.
        final String jtsPath = JtsPath.resolve(props.getProperty("param1"));
        JtsPath.apply(config, jtsPath);
        config.setDebug(props.containsValue("-debug"));
        GWClient.startApp(TITLE, GWClient::getLauncherLogPath);

        LOGGER.info("installer version: {}, installer type: {}, install dir: '{}', Jts dir: '{}'", InstallInfo.getInstallerVersion(),
                InstallerType.getInstance().value(), InstallInfo.getInstallDir(), jtsPath);
        StartupCheck.verify(EnvironmentVerifier$EntryPoint.WORKSTATION);

        final IniFile iniFile = new IniFile();
        final String iniFilePath = IniFile.getDefaultPath();
        final boolean exists = iniFile.load(iniFilePath, false);

        HealthCheck.init();
        LoginSetup.setEmbedded(false);
        LoginSetup.loadLogonSettings(config, iniFile, exists);
        final ServerAddress server = LoginSetup.resolveEndpoint(config, props, iniFile);
        config.getLiveState().setAddress(server.getHost(), server.getPort());
        config.getLiveState().getEndpoint().setProxySettings(LoginSetup.readProxySettings(props, iniFile));
        LoginSetup.loadConnectionSettings(config, exists, iniFile, props);
        GWClient.applySettings(config, iniFile);
        LoginSetup.loadJtsSettings(config, jtsPath, iniFile);
        SecuritySetup.complete();

        // Without language resources, startup stops here and no window is shown.
        if (!Language.loadResources()) {
            LOGGER.error("Error loading language resource file");
            return;
        }
        TraderSetup.init();
        CommandLine.apply(args, iniFile);
        LoginSetup.initUi();
        LoginDefaults.load();
        loginWindow = () -> showLoginWindow(iniFile, props);
        SwingUtilities.invokeLater(loginWindow);
    }

    /** Shows the login window again after a logout, so a user can log in anew. */
    static void showLoginAgain() {
        SwingUtilities.invokeLater(loginWindow);
    }

    /** Shows the login window with the remembered user and the server of the settings. */
    private static void showLoginWindow(IniFile iniFile, Properties props) {
        LoginRequest request = LoginSetup.createLoginRequest(iniFile, props);
        WorkstationLoginFrame frame = new WorkstationLoginFrame(TITLE, request);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** Ends the program: the login window was closed before a session started. */
    static void onExit() {
        System.exit(0);
    }
}
