package rallero;

import java.util.Objects;

import jfix.ColumnFilter;

/**
 * The settings of the outside quote feed: whether it is used (and whether it must be), the login,
 * the server and the local data path, how many requests a second it may take, and per asset
 * class which data is taken from it for domestic and for international exchanges.
 */
public class ESignalSettings {
    /** Requests a second unless set otherwise. */
    public static final int DEFAULT_THROTTLING = 100;

    /** The configuration the feed connection was last given. */
    private static volatile ESignalSettings configured;

    private boolean enabled;
    private boolean mandatory;
    private String login;
    private String password;
    private String server;
    /** The server's port; 0 until the user sets it. */
    private int port;
    private String dataPath;
    private int throttling = DEFAULT_THROTTLING;
    private final AssetSettings equities = new AssetSettings();
    private final AssetSettings futures = new AssetSettings();
    private final AssetSettings options = new AssetSettings();
    private final AssetSettings forex = new AssetSettings();

    /** The data taken from the feed for the domestic and the international exchanges of an asset class. */
    public static class AssetSettings {
        private final ESignalExchangeSettings domestic = new ESignalExchangeSettings();
        private final ESignalExchangeSettings international = new ESignalExchangeSettings();

        public ESignalExchangeSettings domestic() {
            return domestic;
        }

        public ESignalExchangeSettings international() {
            return international;
        }

        public void copyFrom(AssetSettings other) {
            domestic.copyFrom(other.domestic);
            international.copyFrom(other.international);
        }

        void reset() {
            domestic.reset();
            international.reset();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AssetSettings && domestic.equals(((AssetSettings) o).domestic)
                    && international.equals(((AssetSettings) o).international);
        }

        @Override
        public int hashCode() {
            return Objects.hash(domestic, international);
        }
    }

    /** Back to the defaults: off, no login, no server, default throttling, no data taken. */
    public void reset() {
        enabled = false;
        mandatory = false;
        login = null;
        password = null;
        server = null;
        port = 0;
        dataPath = null;
        throttling = DEFAULT_THROTTLING;
        equities.reset();
        futures.reset();
        options.reset();
        forex.reset();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The feed must connect for the session to start. */
    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getUserName() {
        return login;
    }

    public void setUserName(String userName) {
        this.login = userName;
    }

    public String getUser() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getHost() {
        return server;
    }

    public void setHost(String host) {
        this.server = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getPath() {
        return dataPath;
    }

    public void setPath(String path) {
        this.dataPath = path;
    }

    public int getThrottling() {
        return throttling;
    }

    public void setThrottling(int throttling) {
        this.throttling = throttling;
    }

    public AssetSettings getEquities() {
        return equities;
    }

    public AssetSettings stockSettings() {
        return equities;
    }

    public AssetSettings getFutures() {
        return futures;
    }

    public AssetSettings futureSettings() {
        return futures;
    }

    public AssetSettings getOptions() {
        return options;
    }

    public AssetSettings optionSettings() {
        return options;
    }

    public AssetSettings getForex() {
        return forex;
    }

    public AssetSettings forexSettings() {
        return forex;
    }

    /**
     * The feed delivers the data for the asset class: quotes for all; depth for stocks and futures
     * only; history for all but international options.
     */
    public static boolean isSupported(ColumnFilter secType, boolean international, EsignalUtilities.DataType type) {
        if (secType == null || type == null) {
            return false;
        }
        String code = secType.getFixCode();
        boolean stock = "STK".equals(code);
        boolean future = "FUT".equals(code);
        boolean option = "OPT".equals(code);
        boolean forex = "CASH".equals(code);
        if (!stock && !future && !option && !forex) {
            return false;
        }
        switch (type) {
            case TOP:
                return true;
            case DEPTH:
                return stock || future;
            default:
                return !(option && international);
        }
    }

    /** Checks the settings the user entered; throws with the reason when they cannot be used. */
    public static void validate(boolean mandatory, String login, String password, String server, int throttling) {
        if (throttling <= 0) {
            throw new IllegalArgumentException("The number of requests a second must be positive");
        }
        if (mandatory && (isBlank(login) || isBlank(password))) {
            throw new IllegalArgumentException("A login and password are needed when the feed is required");
        }
        if (mandatory && isBlank(server)) {
            throw new IllegalArgumentException("A server is needed when the feed is required");
        }
    }

    /** Gives the feed connection the login and server to use; throws when they cannot be used. */
    public static void configure(boolean enabled, String host, String user, String password, int port) {
        if (enabled && (isBlank(host) || port <= 0)) {
            throw new IllegalArgumentException("No server configured for the feed");
        }
        ESignalSettings s = new ESignalSettings();
        s.setEnabled(enabled);
        s.setHost(host);
        s.setUserName(user);
        s.setPassword(password);
        s.setPort(port);
        configured = s;
    }

    /** The configuration the feed connection was last given, or null. */
    public static ESignalSettings getConfigured() {
        return configured;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
