package calrelor;

import belvalio.IniFile;

/**
 * The server the gateway logs in to when no other is chosen, read from the settings file: section
 * CalreLor, keys RemoteHostOrderRouting and RemotePortOrderRouting. The port defaults to 4000, or
 * 4001 with Logon/UseSSL set.
 */
final class GatewayDefaults {

    static final String SECTION = "CalreLor";
    static final String HOST_KEY = "RemoteHostOrderRouting";
    static final String PORT_KEY = "RemotePortOrderRouting";
    static final int PLAIN_PORT = 4000;
    static final int SSL_PORT = 4001;

    private GatewayDefaults() {
    }

    /** The default server host; empty when the settings name none. */
    static String getHost() {
        String host = load().getString(SECTION, HOST_KEY, "");
        return host == null ? "" : host.trim();
    }

    static int getPort() {
        IniFile ini = load();
        int fallback = ini.getBoolean("Logon", "UseSSL", false) ? SSL_PORT : PLAIN_PORT;
        return ini.getInt(SECTION, PORT_KEY, fallback);
    }

    private static IniFile load() {
        IniFile ini = new IniFile();
        ini.load(IniFile.getDefaultPath(), false);
        return ini;
    }
}
