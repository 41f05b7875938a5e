package veldaren;

import jclient.AppContext;

import trader.common.factory.ApplicationFactory;

/**
 * Gives the parts of the desktop that have no context of their own access to the running
 * application and its modules.
 */
public final class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public static AppHolder instance() {
        return INSTANCE;
    }

    /** The context of the running application. */
    public AppContext getContext() {
        return AppContext.getInstance();
    }

    /** The modules of the application: scanner, layouts, company information and the others. */
    public ApplicationFactory getModules() {
        return getContext().getFactory();
    }
}
