/*
 * Starts the gateway application and holds its startup helpers. main runs security setup and then
 * initialize. initialize builds the shared settings hub, resolves the Jts directory from the
 * arguments and starts logging. It then loads the default ini file and copies its logon, endpoint,
 * connection and Communication settings into the hub. Last, it loads language resources and queues
 * the login window on the Swing event thread. configureEndpoints and applySettings each write one
 * part of the hub, in that order. onExit either stops the embedded services and frame or ends the
 * JVM.
 */
package calrelor;

import java.io.File;
import java.util.Properties;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ji18n.Language;

import jclient.InstallInfo;
import jclient.login.LoginSetup;

import belvalio.IniFile;
import belvalio.Settings;

import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.health.HealthCheck;
import jutils.thread.ThreadRegistry;
import jutils.thread.WorkerQueue;

import mivalia.DontObfuscate;

import torviria.LaunchGate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.CommandLine;
import twslaunch.EnvironmentVerifier$EntryPoint;
import twslaunch.StartupCheck;
import twslaunch.autoupdate.InstallerType;
import twslaunch.feature.configure.language.LanguageSetup;
import twslaunch.jclient.login.JtsPath;
import twslaunch.jclient.login.LoginDefaults;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.Connection;
import twslaunch.jutils.FileUtil;
import twslaunch.jutils.Scheduler;
import twslaunch.jutils.StartupUtils;
import twslaunch.jutils.logging.LogFileType;
import twslaunch.jutils.logging.config.LoggingConfig;
import twslaunch.jutils.thread.ThreadPool;
import twslaunch.security.SecuritySetup;
import twslaunch.trader.common.TraderSetup;
import twslaunch.trader.common.url.UrlRegistry;
import twslaunch.trader.common.url.WebRegionMgr$CookbookMode;

public class GWClient implements DontObfuscate {

   private final static Logger LOGGER;

    static {
        // Logging is configured before the logger is fetched, so LOGGER is created under that
        // configuration.
        LoggingConfig.init();
        LOGGER = LogManager.getLogger(GWClient.class);
    }

    /**
     * Returns the localized text for the title key; getTitle and GatewayAdapter.getProductName
     * both return this value.
     */
    public static String getAppTitle() {
        return Language.getText("IB_Gateway");
    }

    /** The login window's title: the application title. */
    public static String getTitle() {
        return getAppTitle();
    }

    public static void main( String[] args) {

        // Security setup runs before any other startup step; initialize may finish it with
        // SecuritySetup.complete once the ini settings are loaded.
        SecuritySetup.init();
        initialize( args);
    }

    public static void initialize( String[] args) {

        LanguageSetup.init();
        StartupUtils.init();
        LaunchGate.callback = new MarketplaceReimportCallback();

        // createSettings registers this one hub with StringUtils, Settings and GatewayAdapter, so
        // all of them read the same instance.
        ServiceHub config = createSettings();

        LoginSetup.initMainThread("JTS-Main");
        // Arguments become properties under the param prefix; the Jts directory is resolved from
        // param1, and the same props later feed the endpoint, connection and login settings.
        final Properties props = StringJoiner2.toProperties(args, "param");
        final String jtsPath = JtsPath.resolve(props.getProperty("param1"));

        final StringUtils[] flags = GatewayFrame.getFlags();
        JtsPath.apply(config, jtsPath);
        // Debug is on when any property value equals -debug; applySettings later overwrites it
        // from Communication/Debug, but the WriteDebug default is read before that happens.
        config.setDebug(props.containsValue("-debug"));
        // Sets up the launcher log file and logging before the installer details below are logged.
        GWClient.startApp("IB GATEWAY", new LogPathSupplier());

        LOGGER.info("installer version: {}, installer type: {}, install dir: '{}', Jts dir: '{}', VM options file: '{}'", InstallInfo.getInstallerVersion(), InstallerType.getInstance().value(), InstallInfo.getInstallDir(), jtsPath, InstallInfo.getVmOptionsFile());
        StartupCheck.verify( EnvironmentVerifier$EntryPoint.CALRELOR_STANDALONE);

        // load defaults
        final IniFile iniFile = new IniFile();
        String iniFilePath = IniFile.getDefaultPath();
        // exists records whether the ini file loaded; the logon and connection loaders are told of
        // it.
        final boolean exists = iniFile.load( iniFilePath, false);

        String trustedIPs = iniFile.getString( "CalreLor", "TrustedIPs");
        if ( flags != null) {
            // When CalreLor has no TrustedIPs key, the loopback address is written as its value
            // and the ini file is saved at once.
            if ( trustedIPs == null) {
            	iniFile.setString( "CalreLor", "TrustedIPs", "127.0.0.1");
                iniFile.save(iniFilePath);
            }
            // The key is looked up in lower case, as passreset.
            config.setPassReset(iniFile.getString( "Logon", "passReset".toLowerCase()));

            // Set up the HealthCheck object
            HealthCheck.init();
        	LoginSetup.setEmbedded(false);
        	LoginSetup.loadLogonSettings( config, iniFile, exists);
        	// Endpoints are set before loadConnectionSettings and applySettings; applySettings
        	// then sets SSL on both the live and demo endpoints.
        	configureEndpoints( config, props, iniFile);
        	LoginSetup.loadConnectionSettings( config, exists, iniFile, props);
        	applySettings( config, iniFile);
        	LoginSetup.loadJtsSettings(config, jtsPath, iniFile);
        	SecuritySetup.complete();
        }
        if ( flags != null) {
            // Without language resources no UI is set up and the login window is never shown.
            if ( ! Language.loadResources()) {
                LOGGER.error("Error loading language resource file");
                return;
            }
            TraderSetup.init();
            CommandLine.apply( args, iniFile);
            LoginSetup.initUi();
            LoginDefaults.load();
            UrlRegistry.setDefinitionSource( new DefinitionSource());
            // The login window is built later on the Swing event thread, after initialize has
            // returned.
            SwingUtilities.invokeLater(() -> showMainWindow(iniFile, props));
        }
    }

    /**
     * Makes a fresh hub and hands it to StringUtils, Settings and GatewayAdapter;
     * GatewayAdapter.setSettings also reads the ini file to choose the in-process API mode.
     */
    public static ServiceHub createSettings() {
        ServiceHub config = new ServiceHub();
        StringUtils.setConfig( config);
        Settings.setConfig( config);
        GatewayAdapter.setSettings(config);
        return config;
    }

    /**
     * Sets the live endpoint from the login setup and the demo endpoint from CalreLor ini keys.
     * The local API port defaults to 4001.
     */
    public static void configureEndpoints(ServiceHub config, Properties props, IniFile iniFile) {
        final ServerAddress rcp = LoginSetup.resolveEndpoint(config, props, iniFile);
        config.getLiveState().setAddress(rcp.getHost(), rcp.getPort());
        config.getLiveState().getEndpoint().setProxySettings(LoginSetup.readProxySettings(props, iniFile));

        final StringUtils[] flags = GatewayFrame.getFlags();
        config.getLiveState().setLocalPort(iniFile.getInt( "CalreLor", "LocalApiPort", 4001));
        boolean useSsl = iniFile.getBoolean( "Logon", "UseSSL");
        // The demo remote port defaults to 4001 with UseSSL on and 4000 with it off.
        int defServerPort = useSsl ? 4001 : 4000;
        int remoteServerPort = iniFile.getInt("CalreLor", "RemotePortOrderRouting", defServerPort);
        // With UseSSL on, a port that Connection.isSslPort accepts is kept; otherwise it moves up
        // by one. With UseSSL off, an SSL port moves down by one. For example, UseSSL on with
        // RemotePortOrderRouting 4000 that isSslPort rejects gives 4001.
        if ( flags != null) {
            if ( useSsl) {
                if ( Connection.isSslPort(remoteServerPort)) {
                    config.getDemoState().setAddress(iniFile.getString("CalreLor", "RemoteHostOrderRouting"), remoteServerPort);
                    // The SSL branch sets the same demo host and local port (default 4000) as the
                    // general path below, then returns early.
                    config.getDemoState().setLocalPort(iniFile.getInt("CalreLor", "LocalServerPort", 4000));
                    LOGGER.info("useSsl={},FIX endPoint={}", useSsl, config.getDemoState().getEndpoint());
                    return;
                }
                remoteServerPort++;
            } else if ( Connection.isSslPort(remoteServerPort)) {
                remoteServerPort--;
            }
        }
        config.getDemoState().setAddress(iniFile.getString("CalreLor", "RemoteHostOrderRouting"), remoteServerPort);
        config.getDemoState().setLocalPort(iniFile.getInt("CalreLor", "LocalServerPort", 4000));
        LOGGER.info("useSsl={},FIX endPoint={}", useSsl, config.getDemoState().getEndpoint());
    }

    public static void applySettings( ServiceHub config, IniFile iniFile) {
        config.setCookbookMode( WebRegionMgr$CookbookMode.resolve( iniFile.getString("Communication", "useCookbook")));
        config.setCookbook( iniFile.getString("Communication", "cookbook"));

        // Trading permission is taken from the CalreLor/ApiOnly key.
        config.setAllowTrading( iniFile.getBoolean( "CalreLor", "ApiOnly"));
        config.setQa( iniFile.getBoolean( "Logon", "qa", false));

        final boolean useSsl = iniFile.getBoolean( "Logon", "UseSSL");
        config.getLiveState().getEndpoint().setUseSsl(useSsl);
        config.getDemoState().getEndpoint().setUseSsl(useSsl);
        // The WriteDebug default is the debug state set earlier from -debug, read before setDebug
        // on the next line replaces it.
        config.getDemoState().setWriteDebug( iniFile.getBoolean( "CalreLor", "WriteDebug", config.isDebugEnabled()));

        // Each Communication or qa flag below defaults to false when its key is absent.
        config.setDebug(iniFile.getBoolean("Communication", "Debug", false));
        config.setPaperMode(iniFile.getBoolean( "Communication", "ServiceDebug", false));
        config.setAutoLogin(iniFile.getBoolean( "Communication", "OutOfBandDebug", false));
        config.setStayLoggedIn(iniFile.getBoolean( "Communication", "ssoDebug", false));
        config.setInternal(iniFile.getBoolean( "Communication", "Internal", false));
        config.setUiBinding(iniFile.getBoolean( "Communication", "uibinding", false));
        config.setOnDemandSsl(iniFile.getBoolean( "qa", "OnDemandSSL", false));
    }

    public static void startApp(String appTitle, Supplier<String> logFilePathSupplier) {
        LoggingConfig.init();
        final String path = logFilePathSupplier.get();
        // rewrite is taken before setLogFile, so it tells initLogging whether the log file already
        // existed.
        boolean rewrite = FileUtil.exists(path);
        LoggingConfig.setLogFile(new File(path));
        LoginSetup.initLogging(appTitle, rewrite);
        LoginSetup.logSettingsDir(Settings.getDirectory());
    }


    public static String getLauncherLogPath() {
        final LogFileType launcherType = LogFileType.LAUNCHER;
        // The launcher log sits in the settings directory, named by the LAUNCHER prefix followed
        // by its extension.
        return StringUtils.joinPath(Settings.getDirectory(), launcherType.logPrefix() + launcherType.logExtension());
    }

	static void onExit() {
		// Marks the gateway as exiting first, so isExiting reads true while shutdown runs.
		GatewayAdapter.setExiting(true);
		final StringUtils[] flags = GatewayFrame.getFlags();
		boolean embedded = LaunchGate.isEmbedded();
		if ( flags != null) {
			// When embedded, the health check, thread pool, scheduler, worker queue and thread
			// registry are stopped. The launcher's frame is disposed if still displayable, and the
			// JVM keeps running.
			if ( embedded) {
				HealthCheck.shutdown();
				ThreadPool.getInstance().shutdown();
				Scheduler.stopAll();
				WorkerQueue.stop();
				ThreadRegistry.shutdown();
				final JFrame splashReference = LaunchGate.getInstance().getFrame();
				if ( flags == null || splashReference != null) {
					if ( flags == null || splashReference.isDisplayable()) {
						splashReference.dispose();
			        }
		        }
				return;
			}
			// When not embedded, the JVM ends with status 0.
			embedded = false;
		}
		System.exit( embedded ? 1 : 0);
	}


	private static void showMainWindow(final IniFile iniFile, final Properties props) {
		// Runs on the Swing event thread; the login request and the read-only mode both come from
		// the ini file and the command-line properties.
		final LoginRequest requestParams = LoginSetup.createLoginRequest(iniFile, props);
		final boolean readOnly = LoginSetup.isReadOnly(iniFile, props);
		new GatewayLoginFrame( GWClient.getAppTitle(), requestParams).display(readOnly);
    }
}
