package veldaren;

import feature.selector.SelectorKind;

/**
 * A combo entry that is switched on and off instead of being selected; combo popups show it as a
 * check box row.
 */
public interface Toggle {

    /** The text of the row. */
    String getLabel();

    boolean isSelected();

    void setSelected(boolean selected);

    /** Whether the current order or contract supports the option at all. */
    boolean isSupported();

    /** Whether the option, when selected, changes anything for the current order. */
    boolean isEffective();

    /** The selector the option belongs to. */
    SelectorKind getSelector();
}
