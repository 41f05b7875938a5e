package feature.configure.order;

import java.util.Set;

import belvalio.OrderDefault;

import jutils.IntPair;

/**
 * Finds the fields of a preset that depend on others: each as the field's id with the kind of
 * dependency (PresetFieldDependencyManager$DEPENDENCY_TYPE).
 */
public final class PresetFieldDependencyManager
{
    private PresetFieldDependencyManager()
    {
    }

    /** The dependent fields of the preset of the given kind; empty while preset checks are off. */
    public static Set<IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependenciesOf(OrderDefault preset,
            PresetFieldDependencyManager$DEPENDENCY_TYPE type)
    {
        return OrderDependencyHighlighter.collectDependencies(preset, type);
    }
}
