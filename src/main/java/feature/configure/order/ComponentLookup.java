package feature.configure.order;

import javax.swing.JComponent;

import jutils.IntPair;

import trader.common.tag.Tag;

/**
 * The order section of the presets page as the dependency highlighting sees it: its fields by id,
 * and marking or unmarking the field a dependency points at.
 */
interface ComponentLookup {

    /** Tag of the section. */
    Tag getPanelTag();

    /** Whether the panel is filling its fields from a preset. */
    boolean isUpdating();

    /** Brings the fields and warnings up to date. */
    void refreshView();

    /** The field with the id; null when the panel has no such field. */
    JComponent getComponentById(int id);

    void applyDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
            OrderDependencyHighlighter highlighter);

    void removeDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
            OrderDependencyHighlighter highlighter);
}
