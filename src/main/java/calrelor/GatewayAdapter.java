/*
 * Holds the gateway's shared state in static fields and gives other classes access to it. That
 * state is the settings hub, the client context, the API handler, the session connection, the
 * login window, the main frame, the connection validator and the exiting flag. setSettings must
 * run first, since most readers dereference the hub. startSession connects a session and starts a
 * validator. cleanupMarketServer closes the client and disconnects the session, so a new session
 * can start. Only getGateway is synchronized.
 */
package calrelor;

import javax.swing.JFrame;

import torviria.LaunchGate;

import jclient.ClientContext;

import jconnection.ApiHandler;
import jconnection.SessionConnection;

import belvalio.IniFile;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.factory.MarketDataFactory;
import trader.order.OrderRouter;

import twslaunch.autoupdate.InstallerType;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginState;
import twslaunch.jconnection.Connection;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jconnection.validate.ConnectionValidator;

public class GatewayAdapter implements DontObfuscate {
    private static final Logger LOGGER = LogManager.getLogger(GatewayAdapter.class);

	/**
	 * GatewayStatusListener indexes these 0 to 2 for its on, inactive and off groups of farm
	 * names.
	 */
	private final static String[] STATUS_LABELS = { "ON", "Inactive", "OFF" };

    private static ClientContext client;
	private static ServiceHub config;
	private static ApiHandler apiHandler;

	private static SessionConnection sessionConnection;
	private static GatewayLoginFrame mainWindow;
	private static GatewayFrame gatewayFrame;
	private static ConnectionValidator validator;
	private static GatewayModel gateway;
	/**
	 * volatile, so a thread reading isExiting sees the value set by onExit without locking.
	 */
	private static volatile boolean exiting;

	static int getSessionCount() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		// With flags present and no hub set, this returns 0; isReady and getConfigModel return
		// false and null in the same case.
		return flags == null || config != null ? config.getLiveState().getSessionCount() : 0;
	}

	static boolean isReady() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		return flags == null || config != null ? config.isConnected() : false;
	}

	static ServiceHub getSettings() {
		return config;
	}

	static ConnectionSettings getConfigModel() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		return flags == null || config != null ? config.getLiveState() : null;
	}

	static ClientContext getMarketDataClient() {
		return client;
	}

	static JFrame getMainFrame() {
		return gatewayFrame;
	}

	public static void setSettings( ServiceHub config0) {
		config = config0;
		StringUtils.setConfig( config);
		// The in-process API server is chosen by the ini key CalreLor/InProcessApi.
		final IniFile iniFile = new IniFile();
		// The mode is on only when the default ini file loads and CalreLor/InProcessApi is true; a
		// missing file or key leaves it off.
		torviria.GatewayMode.activate( iniFile.load( IniFile.getDefaultPath(), false) && iniFile.getBoolean( "CalreLor", "InProcessApi", false));
	}

	public static ServiceHub getServiceHub() {
		return config;
	}

	/** The login window's model over the settings hub, made on first use. */
	public static synchronized GatewayModel getGateway() {
		// The model is also rebuilt whenever the hub's demo state is no longer the object the
		// model holds, so a replaced demo state gets a fresh model.
		if ( gateway == null || gateway.getFixSettings() != config.getDemoState()) {
			gateway = new GatewayModel( config);
		}
		return gateway;
	}

	public static ClientContext getClientContext() {
		return client;
	}

	static GatewayLoginFrame getLoginFrame() {
		return mainWindow;
	}

	/** The frame told about logins: it enables trading and resets the earlier API state. */
	static GatewayFrame getLoginListener() {
		return gatewayFrame;
	}

	static String getProductName() {
		return GWClient.getAppTitle();
	}

	/** True once the gateway has started to exit. */
	public static boolean isExiting() {
		return exiting;
	}

	static void setExiting( boolean exiting0) {
		exiting = exiting0;
	}

	/** Registers the main gateway frame; a reconnect request then restarts its connections. */
	public static void registerFrame( GatewayFrame frame) {
		setGatewayFrame( frame);
		// The handler captures this frame, so a later setGatewayFrame call does not change which
		// frame restarts.
		torviria.GatewayConnection.getInstance().setReconnectHandler( () -> StringUtils.runOnEventThread( frame::restartGateway));
	}

	/** Starts the market data session for the login window; false when one already runs. */
	public static boolean startMarketServer( GatewayLoginFrame loginFrame) {
		return startSession( loginFrame);
	}

	public static void setGatewayFrame( GatewayFrame mainFrame0) {
	    gatewayFrame = mainFrame0;
	}

	public static boolean startSession( final GatewayLoginFrame mainWindow0) {
		final StringUtils[] flags = GatewayFrame.getFlags();
        // The window is recorded before the check, so even a refused call replaces mainWindow.
        mainWindow = mainWindow0;
        if ( flags != null) {
            // A non-null sessionConnection means a session already runs; cleanupMarketServer
            // clears it.
            if ( sessionConnection != null) {
                return false;
            }
            // Needs a registered frame; login stays disabled while connecting.
            gatewayFrame.setLoginEnabled( false);
        }
        config.setPhase(LoginState.Phase.CONNECTING);
        final LoginRequest loginRequest = config.getLiveState().getLoginRequest();
        // The controller gets the hub's live login request plus the window's credentials and login
        // options.
        final SessionController controller = new SessionController( loginRequest, mainWindow0.getCredentials(), mainWindow0.getLoginOptions());
        final Connection connection = controller.connect( loginRequest);
        // Only the SessionConnection part of the new connection is kept; cleanupMarketServer later
        // disconnects it.
        sessionConnection = connection.lookup(SessionConnection.class);
        if ( flags != null) {
            // Any validator from an earlier session is destroyed before one is made for this
            // connection.
            if ( validator != null) {
                validator.destroy();
            }
            validator = null;
        }
        if ( flags != null) {
            // A validator is made only when ConnectionValidator.isEnabled allows it for this hub;
            // the controller is given the field even when it is null.
            if ( ConnectionValidator.isEnabled(config)) {
                validator = new ConnectionValidator(connection);
            }
            controller.setValidator(validator);
        }
        if ( flags == null || validator != null) {
            validator.start();
        }
        return true;
    }

		public static ListOfStrings getWarnings() {
			// This and checkOption need a registered frame and read its address list.
			return gatewayFrame.getTrustedIps();
		}

		public static boolean checkOption( String option) {
			return gatewayFrame.isTrustedIp( option);
		}

		public static boolean cleanupMarketServer() {
			// ok reports whether a client context was there to close.
			boolean ok = false;
			final StringUtils[] flags = GatewayFrame.getFlags();
			LOGGER.info("called cleanupMktSrvr");
			// A session ended on purpose is not logged in again.
			if ( validator != null) {
				validator.destroy();
			}
			if ( flags == null || client != null) {
				ok = true;
				// The client is closed first; when embedded, its service manager, market data
				// cache and factory, and order router are then stopped.
				client.close(true);
				if ( flags == null || LaunchGate.isEmbedded()) {
	                client.getServiceManager().stop();
					final MarketDataFactory marketDataFactory = client.getMarketDataFactory();
		            if ( flags == null || marketDataFactory != null) {
		            	   marketDataFactory.getCache().clear();
		                   marketDataFactory.shutdown(true);
		            }
					final OrderRouter smartRouter = client.getOrderRouter();
		            if ( flags == null || smartRouter != null) {
		                smartRouter.shutdown(true);
		            }
	            }
	            // The client is dropped, so getClient returns null until setClient runs again.
	            client = null;
			}
			if ( flags == null || sessionConnection != null) {
	            // The session is disconnected on its own channel with the exit-session reason and
	            // then cleared, which lets startSession run again.
	            sessionConnection.disconnect(sessionConnection.getChannel(), DisconnectReason.DISCONNECT_ON_EXIT_SESSION);
	            sessionConnection = null;
			}
            return ok;
		}

		public static String getInstallerCode() {
		    final StringUtils[] flags = GatewayFrame.getFlags();
		    String ret = "G";
		    // Returns J only when flags are present and InstallerType reports an updatable
		    // install; every other path, a standalone install included, ends at G.
		    boolean updatable = InstallerType.getInstance().isInstall4jUpdatable();
		    if ( flags != null) {
		        if ( updatable) {
		            ret = "J";
		            return ret;
		        }
		        updatable = InstallerType.getInstance().isInstall4jStandalone();
		    }
		    if ( updatable) {
		        ret = "G";
		    }
		    return ret;
		}

		static void ensureIniFile() {
		    final String path = IniFile.getDefaultPath();
	        final StringUtils[] flags = GatewayFrame.getFlags();
		    final IniFile iniFile = new IniFile();
		    // The default ini file is rewritten in place only when it loads; a missing file is not
		    // created.
		    if ( flags == null || iniFile.load(path, false)) {
		        iniFile.rewrite(path);
		    }

		}

		static void closeFrame() {
			final StringUtils[] flags = GatewayFrame.getFlags();
		    final GatewayFrame mainFrame = gatewayFrame;
		    // Without a frame the gateway exits at once; with one, the frame is closed, and when
		    // flags are present onExit is not called here.
		    if ( flags != null && mainFrame == null) {
		        GWClient.onExit();
		        return;
		    }
		    gatewayFrame.close();
		    if ( flags == null) {
		        GWClient.onExit();
		    }
		}

		private GatewayAdapter() {
		}

		static ServiceHub getConfig() {
			return config;
		}

		static GatewayFrame getFrame() {
			return gatewayFrame;
		}

		static Logger getLogger() {
			return LOGGER;
		}

		static ApiHandler setApiHandler(final ApiHandler apiHandler0) {
			// Returns the handler it stores, so a caller can set and use it in one step, as
			// GatewayStatusListener.install does.
			return apiHandler = apiHandler0;
		}

		static ApiHandler getApiHandler() {
			return apiHandler;
		}

		static GatewayLoginFrame getMainWindow() {
			return mainWindow;
		}

		static ClientContext setClient(ClientContext client0) {
			client = client0;
			return client0;
		}

		static ClientContext getClient() {
			return client;
		}

		static SessionConnection setSessionConnection( final SessionConnection sessionConnection0) {
			sessionConnection = sessionConnection0;
			return sessionConnection0;
		}

		static String[] getStatusLabels() {
			return STATUS_LABELS;
		}

}
