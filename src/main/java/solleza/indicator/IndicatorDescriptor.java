package solleza.indicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import belvalio.chart.TwsGraphSettings;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;

/**
 * Names and describes an indicator the chart can show. Descriptors of the available indicators
 * are registered once and found by id.
 */
public class IndicatorDescriptor implements IndicatorSpec
{
    private static final String DEFAULT_ID = "default";
    private static final Map<String, IndicatorDescriptor> REGISTRY = new LinkedHashMap<>();

    private final String id;
    private final String name;
    private final String shortName;
    private final Indicator<?> indicator;

    public IndicatorDescriptor(String id, String name, String shortName)
    {
        this(id, name, shortName, null);
    }

    public IndicatorDescriptor(String id, String name, String shortName, Indicator<?> indicator)
    {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.indicator = indicator;
    }

    /** A descriptor taking its names from the indicator definition. */
    public IndicatorDescriptor(Indicator<?> indicator)
    {
        this(indicator.getKey(), indicator.getTitle(), indicator.getShortName(), indicator);
    }

    /** Makes the descriptor findable by its id; a later one with the same id replaces it. */
    public static IndicatorDescriptor register(IndicatorDescriptor descriptor)
    {
        synchronized (REGISTRY)
        {
            REGISTRY.put(descriptor.getId(), descriptor);
        }
        return descriptor;
    }

    /** The registered descriptor with the id, or null. */
    public static IndicatorDescriptor lookup(String id)
    {
        synchronized (REGISTRY)
        {
            return REGISTRY.get(id);
        }
    }

    /** The registered descriptor with the id; an unknown id gives a descriptor named by the id. */
    public static IndicatorDescriptor forId(String id)
    {
        IndicatorDescriptor descriptor = lookup(id);
        return descriptor != null ? descriptor : new IndicatorDescriptor(id, id, id);
    }

    /** Descriptor of an indicator that is not registered. */
    public static IndicatorDescriptor createDefault()
    {
        return forId(DEFAULT_ID);
    }

    public static List<IndicatorDescriptor> values()
    {
        synchronized (REGISTRY)
        {
            return new ArrayList<>(REGISTRY.values());
        }
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /** The key of the study graph showing the indicator in a chart, made from the indicator's id. */
    public belvalio.chart.GraphKey getGraphKey()
    {
        return new belvalio.chart.GraphKey(id);
    }

    public String getShortName()
    {
        return shortName;
    }

    public String getDisplayName()
    {
        return name;
    }

    /**
     * Whether the indicator is left out of the list for the graph: without a graph, or when its
     * definition is not shown or not supported.
     */
    public boolean isHidden(TwsGraphSettings settings)
    {
        if (settings == null)
        {
            return true;
        }
        return indicator != null && !(indicator.isVisible() && indicator.isSupported());
    }

    /**
     * Whether the indicator can be added to the graph: the graph is known, the indicator is not
     * hidden for it and its definition shows it for the graph's symbol.
     */
    public boolean isApplicable(TwsGraphSettings settings)
    {
        return !isHidden(settings) && (indicator == null || indicator.isVisibleFor(settings));
    }

    /**
     * Whether the graph settings are of this indicator: their study is this descriptor's id and,
     * when both are known, their indicator class is this indicator's class.
     */
    public boolean matches(TwsGraphSettings settings)
    {
        if (settings == null || !id.equals(settings.getStudy()))
        {
            return false;
        }
        String className = settings.getIndicatorClassName();
        return indicator == null || className == null || className.equals(indicator.getClass().getName());
    }

    /** The key of the plugin providing the indicator, named by the indicator's id. */
    public jplugin.PluginKey getPluginKey()
    {
        return new jplugin.PluginKey(id);
    }

    /** Whether the indicator can be shown for the graph's instrument. */
    public boolean isAvailable(TwsGraphSettings settings)
    {
        return isApplicable(settings);
    }

    /** Whether the graph is known and the indicator's definition is supported. */
    public boolean isSupported(TwsGraphSettings settings)
    {
        return settings != null && (indicator == null || indicator.isSupported());
    }

    /** The study type the chart adds when this indicator is chosen: its id. */
    public String getStudyType()
    {
        return id;
    }

    @Override
    public Indicator<?> indicator()
    {
        return indicator;
    }

    @Override
    public InputDescriptor[] inputs()
    {
        return indicator == null ? new InputDescriptor[0] : indicator.getInputs();
    }

    @Override
    public OutputDescriptor[] outputs()
    {
        return indicator == null ? new OutputDescriptor[0] : indicator.getOutputs();
    }

    @Override
    public String uiClassName()
    {
        return indicator == null ? getClass().getName() : indicator.getClass().getName();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
