package feature.configupload;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state of the settings upload for the logged in user: whether the server or the login config
 * turned it off, whether the user allows it, and the settings taken from the server.
 */
public final class ConfigUpload {
    private static final ConfigUpload INSTANCE = new ConfigUpload();

    private final Map<String, String> settings = new LinkedHashMap<>();
    private boolean remoteDisabled;
    private boolean uploadAllowed;
    private boolean loaded;
    private String user;
    private String server;
    private Window parent;

    private ConfigUpload() {
    }

    public static ConfigUpload instance() {
        return INSTANCE;
    }

    /** Back to the state before a login: nothing loaded, nothing allowed. */
    public synchronized void reset() {
        settings.clear();
        remoteDisabled = false;
        uploadAllowed = false;
        loaded = false;
        user = null;
        server = null;
        parent = null;
    }

    public synchronized void setRemoteDisabled(boolean remoteDisabled) {
        this.remoteDisabled = remoteDisabled;
    }


    public synchronized void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }


    /** Takes the settings the server sent for this user. */
    public synchronized void load(Map<String, String> remoteSettings) {
        settings.clear();
        settings.putAll(remoteSettings);
        loaded = true;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** The settings as they stand, by key. */
    public synchronized Map<String, String> getSettings() {
        return new LinkedHashMap<>(settings);
    }

    public synchronized void setUser(String user) {
        this.user = user;
    }


    public synchronized void setServer(String server) {
        this.server = server;
    }


    /** The window the upload's questions are shown over; null for none. */
    public synchronized void setParent(Window parent) {
        this.parent = parent;
    }

}
