package jfix;

/** Values of the last logon shared by every session of the process. */
public final class SharedSettings {
    private static volatile ClientAccount current;

    private SharedSettings() {
    }

    /** Keeps the message's fields; a forced logon replaces values an earlier logon left. */
    public static synchronized void load(ProxyMessage message, boolean force) {
        if (message == null || (current != null && !force && message.getFieldMap().getTags().isEmpty())) {
            return;
        }
        ClientAccount loaded = new ClientAccount();
        loaded.read(message.getFieldMap());
        current = loaded;
    }

    /** A value of the last logon loaded, or null. */
    public static String get(int tag) {
        ClientAccount c = current;
        return c == null ? null : c.getString(tag);
    }
}
