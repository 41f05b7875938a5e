/*
 * Window action that applies the visitor to each tab of a window in list order; the window must be
 * an ActivatableContainer, because it is cast.
 */
package trader.tab;

import jclient.Window2;

import trader.common.WindowAction;

class TabListVisitor implements WindowAction {
    final TabVisitor visitor;
    final TabFinder finder;

    TabListVisitor(TabFinder finder, TabVisitor visitor)
    {
        this.finder = finder;
        this.visitor = visitor;
    }

    @Override
    public void accept(Window2 window)
    {
        TabList tabs = ((ActivatableContainer) window).getTabs();
        for(int i = 0; i < tabs.size(); i++) visitor.visit(tabs.get(i));
    }
}
