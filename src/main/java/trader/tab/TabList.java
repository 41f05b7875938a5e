package trader.tab;

import java.util.ArrayList;
import java.util.Collection;

/** The tabs of a container, in their order on the tab strip. */
public class TabList extends ArrayList<Tab>
{
    public TabList()
    {
    }

    public TabList(Collection<? extends Tab> tabs)
    {
        super(tabs);
    }

    public Tab getTab(int index)
    {
        return get(index);
    }

    public int getCount()
    {
        return size();
    }

    /** The first tab of the class, or null. */
    public <T> T find(Class<T> type)
    {
        for (Tab tab : this) {
            if (type.isInstance(tab)) return type.cast(tab);
        }
        return null;
    }
}
