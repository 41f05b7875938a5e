package feature.configure.order;

import jutils.IntPair;

/**
 * A section panel that marks the field a preset dependency points at.
 */
interface Refreshable {

    /** Highlights the field of the dependency with the highlighter. */
    void applyDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
            OrderDependencyHighlighter highlighter);
}
