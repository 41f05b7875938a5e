/*
 * Window predicate that requires both that the host accepts the container and that the container
 * is of the given class; the host is asked first, so isOfClass runs only for accepted windows.
 */
package trader.tab;

import jclient.Window2;

class WindowClassFilter implements trader.common.WindowPredicate {
    final Class type;
    final TabHost host;
    final TabFinder finder;

    WindowClassFilter(TabFinder finder, TabHost host, Class type)
    {
        this.finder = finder;
        this.host = host;
        this.type = type;
    }

    @Override public boolean test(Window2 window) {
        ActivatableContainer container = (ActivatableContainer) window;
        return host.accepts(container) && container.isOfClass(type);
    }
}
