/*
 * Tab visitor that calls refreshAll on every tab it visits; the finder is only stored.
 */
package trader.tab;

class TabRepaintVisitor implements TabVisitor
{
    final TabFinder finder;

    TabRepaintVisitor(TabFinder finder)
    {
        this.finder = finder;
    }

    @Override
    public void visit(Tab tab) {
        tab.refreshAll();
    }
}
