package jclient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import ixnorel.ApiAccessObserver;

/**
 * The session of the API clients: whether an API connection is up and which API functions the
 * server lets it use. The access data is kept from the messages its observer receives.
 */
public class ApiSession {

    /** Keeps the names of the API functions allowed by the last access data. */
    public static class AccessHandler {
        private volatile Set<String> allowed = Collections.emptySet();

        /** Replaces the allowed names with those of the comma-separated data. */
        public void update(String data) {
            Set<String> names = new LinkedHashSet<>();
            if (data != null) {
                for (String piece : data.split(",")) {
                    String name = piece.trim();
                    if (!name.isEmpty()) {
                        names.add(name);
                    }
                }
            }
            allowed = Collections.unmodifiableSet(names);
        }

        /** Drops all allowed names. */
        public void clear() {
            allowed = Collections.emptySet();
        }

        public boolean isAllowed(String name) {
            return allowed.contains(name);
        }

        public Set<String> getAllowed() {
            return allowed;
        }
    }

    private final AccessHandler accessHandler = new AccessHandler();
    private final ApiAccessObserver observer = new ApiAccessListener(this);
    private volatile boolean apiConnected;

    public boolean isApiConnected() {
        return apiConnected;
    }

    /** Records the state of the API connection; its access data is dropped when it goes down. */
    public void setApiConnected(boolean connected) {
        apiConnected = connected;
        if (!connected) {
            accessHandler.clear();
        }
    }

    /** The observer to register for the access messages of this session. */
    public ApiAccessObserver getAccessObserver() {
        return observer;
    }

    static AccessHandler getAccessHandler(ApiSession session) {
        return session.accessHandler;
    }
}
