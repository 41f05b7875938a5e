package twslaunch.jclient.login;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.IniFile;

/**
 * The servers the application knows as its own. A server entered by hand that is one of these is
 * treated like the default. The list comes from the ini key Logon/KnownHosts, comma separated.
 */
public final class LoginDefaults {

    /** Host names in lower case; contains() accepts a host, "host:port" or an endpoint object. */
    public static final Set<String> KNOWN_HOSTS = new KnownHostSet();

    private LoginDefaults() {
    }

    /** Reads the known hosts from the default ini file. */
    public static void load() {
        IniFile ini = new IniFile();
        if ( ini.load( IniFile.getDefaultPath(), false)) {
            load( ini.getString( "Logon", "KnownHosts"));
        }
    }

    /** Replaces the known hosts with those in the comma separated list. */
    public static void load( String list) {
        KNOWN_HOSTS.clear();
        if ( list == null) {
            return;
        }
        for ( String host : list.split( ",")) {
            String h = hostOf( host);
            if ( !h.isEmpty()) {
                KNOWN_HOSTS.add( h);
            }
        }
    }

    /** The host part of "host:port" or of an endpoint's text, in lower case. */
    static String hostOf( Object value) {
        if ( value instanceof ServerAddress) {
            return ((ServerAddress) value).getHost().toLowerCase();
        }
        String s = value == null ? "" : value.toString().trim().toLowerCase();
        int colon = s.lastIndexOf( ':');
        return colon > 0 && s.indexOf( ':') == colon ? s.substring( 0, colon) : s;
    }

    private static final class KnownHostSet extends java.util.AbstractSet<String> {
        private final Set<String> hosts = Collections.newSetFromMap( new ConcurrentHashMap<>());

        @Override
        public boolean add( String host) {
            return hosts.add( hostOf( host));
        }

        @Override
        public boolean contains( Object o) {
            return o != null && hosts.contains( hostOf( o));
        }

        @Override
        public boolean remove( Object o) {
            return hosts.remove( hostOf( o));
        }

        @Override
        public java.util.Iterator<String> iterator() {
            return hosts.iterator();
        }

        @Override
        public int size() {
            return hosts.size();
        }
    }
}
