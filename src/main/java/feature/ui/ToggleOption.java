package feature.ui;

import trader.common.tag.TextTag;

/**
 * An on/off setting shown as a toggle: its label, its state and whether it can be changed now.
 */
public interface ToggleOption {

    /** The label; the generic toggle label unless the option names its own. */
    default TextTag getLabelTag() {
        return trader.common.tag.TextTags.toggleLabel;
    }

    boolean isSelected();

    void setSelected(boolean selected);

    /** Whether the toggle can be changed now; options that never lock it leave it enabled. */
    default boolean isEnabled() {
        return true;
    }

    /** Options whose enabled state follows something else ignore this. */
    default void setEnabled(boolean enabled) {
    }
}
