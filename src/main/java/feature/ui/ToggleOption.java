package feature.ui;

import trader.common.tag.TextTag;

/**
 * An on/off setting shown as a toggle: its label, its state and whether it can be changed now.
 */
public interface ToggleOption {

    TextTag getLabelTag();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
