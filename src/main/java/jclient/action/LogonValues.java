package jclient.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.SettingsConfiguration;

import jfix.FixLogon;

import jutils.ConfigEntry;

/**
 * Looks up the named values the server sent with the logon (tag 6122), such as
 * "customer service info". The values of each new logon replace those of the last one.
 */
public final class LogonValues {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    static {
        ClientContext.logonEvents().add((Consumer<FixLogon>) LogonValues::onLogon);
    }

    private LogonValues() {
    }

    /** Keeps the named values of the logon. */
    static void onLogon(FixLogon logon) {
        VALUES.clear();
        if (logon != null && logon.getExtraFields() != null) {
            for (Map.Entry<String, String> e : logon.getExtraFields().asMap().entrySet()) {
                VALUES.put(e.getKey().toLowerCase(), e.getValue());
            }
        }
    }

    /**
     * The entry of the name, ignoring case; null without a configuration or when the last
     * logon did not send the name.
     */
    public static ConfigEntry find(SettingsConfiguration configuration, String name) {
        if (configuration == null || name == null) {
            return null;
        }
        String value = VALUES.get(name.toLowerCase());
        return value == null ? null : new ConfigEntry(name, value);
    }
}
