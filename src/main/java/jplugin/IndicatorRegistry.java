package jplugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ib.support.indicator.Indicator;

import jcolumn.SortableNameValue;

import solleza.indicator.IndicatorDescriptor;

/**
 * The indicators the charts can show, kept by id in registration order, with the study action of
 * each.
 */
public class IndicatorRegistry
{
    private final Map<String, IndicatorDescriptor> descriptors = new LinkedHashMap<>();
    private final IndicatorActions actions = new IndicatorActions();

    /**
     * Keeps the indicator under its key; a later indicator with the same key replaces it. Its
     * descriptor is also made findable by study id, and its action is named by its title.
     */
    public void register(Indicator<?> indicator)
    {
        IndicatorDescriptor descriptor = IndicatorDescriptor.register(new IndicatorDescriptor(indicator));
        synchronized (descriptors)
        {
            descriptors.put(descriptor.getId(), descriptor);
        }
        actions.put(descriptor.getId(), descriptor::getDisplayName);
    }

    /** The indicator registered under the id, or null. */
    public Indicator<?> getIndicator(String id)
    {
        IndicatorDescriptor descriptor = getDescriptor(id);
        return descriptor == null ? null : descriptor.indicator();
    }

    /** The descriptor registered under the id, or null. */
    public IndicatorDescriptor getDescriptor(String id)
    {
        synchronized (descriptors)
        {
            return descriptors.get(id);
        }
    }

    /** The study actions of the registered indicators, by id. */
    public IndicatorActions getActions()
    {
        return actions;
    }

    /** The descriptors of all registered indicators, in registration order. */
    public IndicatorCollection getAll()
    {
        synchronized (descriptors)
        {
            return new IndicatorCollection(new ArrayList<>(descriptors.values()));
        }
    }

    /** The descriptors of the indicators in the study column: those whose group is its title key. */
    public List<IndicatorDescriptor> getIndicators(SortableNameValue column)
    {
        List<IndicatorDescriptor> result = new ArrayList<>();
        for (IndicatorDescriptor descriptor : getAll())
        {
            if (column.getTitleKey().equals(descriptor.indicator().getGroup()))
            {
                result.add(descriptor);
            }
        }
        return result;
    }

    /**
     * Whether the indicator with the id is offered: hidden when it is not registered, or its
     * definition is not shown or not supported.
     */
    public IndicatorStatus getStatus(String id)
    {
        Indicator<?> indicator = getIndicator(id);
        if (indicator == null || !indicator.isVisible() || !indicator.isSupported())
        {
            return IndicatorStatus.HIDDEN;
        }
        return IndicatorStatus.SHOWN;
    }
}
