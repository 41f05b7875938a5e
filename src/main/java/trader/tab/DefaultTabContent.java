package trader.tab;

/**
 * Tab host of a selection made outside any desktop tab: its containers go to the default host.
 */
public class DefaultTabContent implements TabHost
{
    @Override
    public boolean accepts(ActivatableContainer container)
    {
        return DEFAULT.accepts(container);
    }

    @Override
    public void activate(ActivatableContainer container, boolean focus)
    {
        DEFAULT.activate(container, focus);
    }

    @Override
    public void addContainer(ActivatableContainer container, boolean created)
    {
        DEFAULT.addContainer(container, created);
    }

    @Override
    public String toString()
    {
        return "TabHost[default content]";
    }
}
