package feature.advisorsetup.core;

import advisor.Account2;
import jclient.ClientContext;

/**
 * The advisor setup of a session: its groups, profiles and models and the filter that hides
 * models from the lists.
 */
public class AdvisorSetup implements trader.common.factory.Component2 {

    private final ClientContext session;
    private final AdvisorFilterManager filterManager = new AdvisorFilterManager();

    public AdvisorSetup(ClientContext session) {
        this.session = session;
    }

    /** The advisor's groups, looked up by name. */
    public Account2 getGroups() {
        return session.allocations();
    }

    public AdvisorFilterManager getFilterManager() {
        return filterManager;
    }
}
