package jclient.login;

import java.awt.Font;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.IniFile;

import twslaunch.jclient.login.JtsPath;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginSettings;
import twslaunch.jclient.login.ServerAddress;

/**
 * The start-up steps of a login application: reads the logon, connection and folder settings
 * from the ini file and the command line, and builds the first login request.
 */
public final class LoginSetup {

    private static final Logger LOGGER = LogManager.getLogger( LoginSetup.class);

    /** Port used when the settings name a server but no port. */
    public static final int DEFAULT_PORT = 4000;

    private static volatile boolean embedded;
    private static volatile String locale;
    private static volatile String timeZone;
    private static volatile String defaultUser;
    private static volatile int connectTimeoutSeconds = 30;
    private static volatile String settingsFolder;

    private LoginSetup() {
    }

    public static void initMainThread( String name) {
        Thread.currentThread().setName( name);
    }

    public static void setEmbedded( boolean value) {
        embedded = value;
    }

    public static boolean isEmbedded() {
        return embedded;
    }

    /**
     * Reads the Logon section. When the ini file did not exist yet, the defaults are written to
     * it so that the user can find and edit them.
     */
    public static void loadLogonSettings( LoginSettings config, IniFile ini, boolean exists) {
        if ( !exists) {
            ini.setBoolean( "Logon", "UseSSL", true);
            ini.setString( "Logon", "Locale", Locale.getDefault().getLanguage());
        }
        locale = ini.getString( "Logon", "Locale", Locale.getDefault().getLanguage());
        timeZone = ini.getString( "Logon", "TimeZone", null);
        defaultUser = ini.getString( "Logon", "DefaultUser", null);
        config.setLogEncryption( ini.getString( "Logon", "LogPassword", null), ini.getString( "Logon", "LogKey", null));
        LOGGER.info( "logon settings: locale={}, timeZone={}, ini found={}", locale, timeZone, exists);
    }

    /** Reads the Communication section and the command line switches about the connection. */
    public static void loadConnectionSettings( LoginSettings config, boolean exists, IniFile ini, Properties props) {
        connectTimeoutSeconds = Math.max( 1, ini.getInt( "Communication", "ConnectTimeout", 30));
        if ( props.containsValue( "-debug")) {
            config.setDebug( true);
        }
        if ( props.containsValue( "-qa")) {
            config.setQa( true);
        }
        LOGGER.info( "connection settings: timeout={}s, ini found={}", connectTimeoutSeconds, exists);
    }

    /** Records the settings folder and the ini keys that depend on it. */
    public static void loadJtsSettings( LoginSettings config, String jtsPath, IniFile ini) {
        settingsFolder = jtsPath;
        config.setJtsPath( jtsPath);
        String zone = ini.getString( "Logon", "TimeZone", null);
        if ( zone != null && !zone.isEmpty()) {
            timeZone = zone;
        }
    }

    /** Swing defaults used by every window of the application. */
    public static void initUi() {
        UIManager.put( "swing.boldMetal", Boolean.FALSE);
        // the loading spinner that every dialog's query result panel reads by name
        UIManager.put( "icon.loadingLowProfile", new trader.common.IconResource( trader.common.Icons.LOADING.getIcon()));
        // the modern look's own defaults (sidecar, dialog, blade colours) for the installed theme
        veldaren.plaf.ModernDefaults.install();
        ToolTipManager.sharedInstance().setDismissDelay( 20000);
        Font font = UIManager.getFont( "Label.font");
        if ( font != null) {
            UIManager.put( "ToolTip.font", font);
        }
        if ( locale != null && !locale.isEmpty()) {
            Locale.setDefault( Locale.forLanguageTag( locale));
        }
    }

    /**
     * The server to contact: the command line's "server" property when given, else the ini key
     * Logon/Server, else Communication/Peer. Each may be "host" or "host:port".
     */
    public static ServerAddress resolveEndpoint( LoginSettings config, Properties props, IniFile ini) {
        int port = ini.getInt( "Logon", "Port", DEFAULT_PORT);
        String text = props.getProperty( "server");
        if ( text == null || text.isEmpty()) {
            text = ini.getString( "Logon", "Server", null);
        }
        if ( text == null || text.isEmpty()) {
            text = ini.getString( "Communication", "Peer", null);
        }
        ServerAddress address = ServerAddress.parse( text, port);
        if ( !address.isDefined()) {
            LOGGER.warn( "No server is configured (Logon/Server or Communication/Peer).");
        }
        return address;
    }

    /** The proxy from Communication/ProxyHost, ProxyPort and ProxyType (HTTP or SOCKS), or none. */
    public static Proxy readProxySettings( Properties props, IniFile ini) {
        String host = props.getProperty( "proxyHost", ini.getString( "Communication", "ProxyHost", null));
        if ( host == null || host.trim().isEmpty()) {
            return Proxy.NO_PROXY;
        }
        int port = ini.getInt( "Communication", "ProxyPort", 0);
        String portText = props.getProperty( "proxyPort");
        if ( portText != null) {
            try {
                port = Integer.parseInt( portText.trim());
            } catch ( NumberFormatException e) {
                LOGGER.warn( "Bad proxy port '{}'", portText);
            }
        }
        if ( port <= 0) {
            return Proxy.NO_PROXY;
        }
        String type = ini.getString( "Communication", "ProxyType", "HTTP");
        Proxy.Type proxyType = "SOCKS".equalsIgnoreCase( type) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
        return new Proxy( proxyType, InetSocketAddress.createUnresolved( host.trim(), port));
    }

    /** Marks the start of the application in the log; a reused log file gets a separator first. */
    public static void initLogging( String appTitle, boolean rewrite) {
        if ( rewrite) {
            LOGGER.info( "------------------------------------------------------------");
        }
        LOGGER.info( "{} starting, java {} ({}), os {} {}", appTitle, System.getProperty( "java.version"),
                System.getProperty( "java.vendor"), System.getProperty( "os.name"), System.getProperty( "os.version"));
    }

    public static void logSettingsDir( String dir) {
        LOGGER.info( "settings directory: {}", dir);
    }

    /** The first login request: remembered user, server and the read-only switch. */
    public static LoginRequest createLoginRequest( IniFile ini, Properties props) {
        String user = props.getProperty( "username");
        if ( user == null || user.isEmpty()) {
            user = defaultUser != null ? defaultUser : ini.getString( "Logon", "DefaultUser", "");
        }
        int port = ini.getInt( "Logon", "Port", DEFAULT_PORT);
        String server = props.getProperty( "server", ini.getString( "Logon", "Server", ini.getString( "Communication", "Peer", null)));
        LoginRequest request = new LoginRequest( user, ServerAddress.parse( server, port));
        request.setReadOnly( isReadOnly( ini, props));
        request.setPaperTrading( props.containsValue( "-paper") || ini.getBoolean( "Logon", "PaperTrading", false));
        request.setLocale( locale);
        return request;
    }

    /** Read-only when the command line has -readonly or the ini key Logon/ReadOnlyLogin is set. */
    public static boolean isReadOnly( IniFile ini, Properties props) {
        return props.containsValue( "-readonly") || ini.getBoolean( "Logon", "ReadOnlyLogin", false);
    }

    public static String getLocale() {
        return locale;
    }

    public static String getTimeZone() {
        return timeZone;
    }

    public static int getConnectTimeoutSeconds() {
        return connectTimeoutSeconds;
    }

    /** The settings folder from loadJtsSettings, else the current one. */
    public static String getSettingsFolder() {
        return settingsFolder != null ? settingsFolder : JtsPath.get();
    }
}
