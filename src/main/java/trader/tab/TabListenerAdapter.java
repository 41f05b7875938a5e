package trader.tab;

/**
 * A tab listener that is told which container a selected tab sits in; subclasses override the
 * events they follow.
 */
public abstract class TabListenerAdapter implements TabListener
{
    @Override
    public void onTab(Tab tab)
    {
        onTabSelected(tab == null ? null : tab.getContainer(), tab);
    }

    @Override
    public void onName(String name)
    {
        onTitleChanged(name);
    }

    /** The tab became the selected one of the container. */
    public void onTabSelected(ActivatableContainer container, Tab tab) { }

    /** The container's title changed. */
    public void onTitleChanged(String title) { }
}
