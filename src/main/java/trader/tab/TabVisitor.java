package trader.tab;

import jclient.Window2;
import trader.common.WindowPredicate;

/**
 * Work done on tabs. As a window predicate it visits every tab of each container and never
 * matches, so a search with it walks all tabs of all windows.
 */
@FunctionalInterface
public interface TabVisitor extends WindowPredicate
{
    void visit(Tab tab);

    @Override
    default boolean test(Window2 window)
    {
        if (window instanceof ActivatableContainer) {
            for (Tab tab : ((ActivatableContainer) window).getTabs()) visit(tab);
        }
        return false;
    }
}
