package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import trader.action.ActionTarget;

/**
 * The trading sessions of the client's windows while they live: a window's activity section
 * registers its session when it is made and removes it when it is destroyed.
 */
public class SessionRegistry {

    private final List<ActionTarget> sessions = new CopyOnWriteArrayList<>();

    public void register(ActionTarget session) {
        if (session != null && !sessions.contains(session)) {
            sessions.add(session);
        }
    }

    public void unregister(ActionTarget session) {
        sessions.remove(session);
    }

    public boolean isRegistered(ActionTarget session) {
        return sessions.contains(session);
    }

    /** The registered sessions, in registration order, as a copy. */
    public List<ActionTarget> getSessions() {
        return new ArrayList<>(sessions);
    }

    public void forEach(Consumer<ActionTarget> action) {
        sessions.forEach(action);
    }

    public int size() {
        return sessions.size();
    }
}
