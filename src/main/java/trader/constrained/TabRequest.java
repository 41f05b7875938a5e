package trader.constrained;

import trader.tab.Tab;

/**
 * A request for a tab: the open tab that answers it, if any, or a new one.
 */
public interface TabRequest<T extends Tab> {

    /** The open tab answering the request; null when none is open. */
    T find();

    /** A new tab for the request, in a window of its own. */
    T create();
}
