package trader.tab;

import javax.swing.JTabbedPane;

/** A top-level frame of tabs whose strip knows when a tab still needs the user's action. */
public class TabFrame extends ActivatableContainer
{
    public TabFrame()
    {
        super(true);
    }

    public TabFrame(boolean decorated)
    {
        super(decorated);
    }

    @Override
    protected JTabbedPane createTabPane()
    {
        return new TabFrameTabs(this);
    }

    /** The strip of a tab frame. */
    public static class TabFrameTabs extends JTabbedPane
    {
        private final TabFrame owner;

        TabFrameTabs(TabFrame owner)
        {
            super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
            this.owner = owner;
        }

        /** Whether a tab holds changes the user has not saved or sent yet. */
        public boolean isActionNeeded()
        {
            for (Tab tab : owner.getTabs()) {
                if (tab.isModified()) return true;
            }
            return false;
        }
    }
}
