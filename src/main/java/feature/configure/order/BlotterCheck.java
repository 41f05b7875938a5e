package feature.configure.order;

import javax.swing.JComponent;

import jutils.IntPair;

import trader.common.tag.Tag;

/**
 * The scaled order section of the presets page as the dependency highlighting sees it: its fields
 * by id, and marking or unmarking the field a dependency points at.
 */
interface BlotterCheck {

    /** Tag of the section. */
    Tag getTitleTag();

    /** Whether the user changed a field since the preset was loaded. */
    boolean isModified();

    /** Brings the fields up to date with the chosen order type. */
    void refreshValues();

    /** The field with the id; null when the panel has no such field. */
    JComponent getComponentById(int id);

    void addDependencyTarget(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
            OrderDependencyHighlighter highlighter);

    void removeDependencyTarget(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
            OrderDependencyHighlighter highlighter);
}
