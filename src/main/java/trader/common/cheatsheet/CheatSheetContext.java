package trader.common.cheatsheet;

import jclient.ClientContext;

/**
 * The application as the cheat sheet panels see it: whether the logged in user is an advisor, and
 * the links the panels open.
 */
final class CheatSheetContext {

    private final ClientContext session;
    private final CheatSheetLinks links;

    CheatSheetContext(ClientContext session, CheatSheetLinks links) {
        this.session = session;
        this.links = links;
    }

    /** The context of the current session, with the links configured for this run. */
    static CheatSheetContext current() {
        return new CheatSheetContext(ClientContext.getInstance(), CheatSheetLinks.fromSystemProperties());
    }

    /** Whether the session's login is an advisor's; false before a session exists. */
    boolean hasAdvisor() {
        return session != null && session.isAdvisor();
    }

    /** The links of the cheat sheet pages. */
    CheatSheetLinks getServices() {
        return links;
    }
}
