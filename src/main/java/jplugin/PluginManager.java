package jplugin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jcolumn.SortableNameValue;

import solleza.indicator.IndicatorDescriptor;

/**
 * Offers the registered indicators to the charts as studies: one study column per indicator
 * group.
 */
public class PluginManager
{
    private final IndicatorRegistry registry;

    public PluginManager(IndicatorRegistry registry)
    {
        this.registry = registry;
    }

    /** One study column per distinct indicator group, in registration order; the group is its title key. */
    public List<SortableNameValue> getStudies()
    {
        Set<String> groups = new LinkedHashSet<>();
        for (IndicatorDescriptor descriptor : registry.getAll())
        {
            groups.add(descriptor.indicator().getGroup());
        }
        List<SortableNameValue> studies = new ArrayList<>();
        for (String group : groups)
        {
            studies.add(new SortableNameValue(group, null));
        }
        return studies;
    }

    /** The status of the plugin: runnable when its indicator is registered and offered, else subscribable when registered. */
    public PluginStatus statusOf(PluginKey key)
    {
        boolean known = key != null && registry.getDescriptor(key.getId()) != null;
        return new PluginStatus(key, known, known && !registry.getStatus(key.getId()).isHidden());
    }

    /** Whether the study column offers at least one indicator that is not hidden. */
    public boolean isAvailable(SortableNameValue column)
    {
        for (IndicatorDescriptor descriptor : registry.getIndicators(column))
        {
            if (!registry.getStatus(descriptor.getId()).isHidden())
            {
                return true;
            }
        }
        return false;
    }
}
