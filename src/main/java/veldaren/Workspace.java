package veldaren;

import belvalio.Settings;

import jclient.ClientContext;

/**
 * The application's workspace as the tickets see it: it gives the settings the session keeps.
 */
public final class Workspace {

    private static final Workspace INSTANCE = new Workspace();

    private Workspace() {
    }

    public static Workspace getInstance() {
        return INSTANCE;
    }

    /** The settings of the current session. */
    public Settings getSettings() {
        return ClientContext.getInstance().getSettings();
    }
}
