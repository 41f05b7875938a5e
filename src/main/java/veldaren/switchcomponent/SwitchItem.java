package veldaren.switchcomponent;

import veldaren.CompanyList;

import trader.common.ContextKey;

/**
 * Represents a switch item within the switch component framework.
 * Contains label text, key identifier, tooltip, selection state, icon, and click handler.
 */
public class SwitchItem {

    /** Display label for the switch item */
    public String label;
    /** Key identifier for the switch item */
    public final String key;
    /** Tooltip text displayed for the switch item */
    public final String tooltip;
    /** Tooltip set after construction; replaces tooltip when set. */
    private String tooltipText;
    /** Selection state of the switch item */
    public boolean selected;
    /** Icon associated with the switch item */
    public ContextKey icon;

    /**
     * Read once by SwitchButton when it is built, so setting it later does not reach existing
     * buttons.
     */
    private CompanyList clickHandler;

    /**
     * Gets the display label of this switch item.
     * @return the label text
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the key identifier of this switch item.
     * @return the key string
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the tooltip text for this switch item.
     * @return the tooltip string
     */
    public String getTooltip() {
        return tooltipText != null ? tooltipText : tooltip;
    }

    /** Replaces the tooltip text shown for the item. */
    public void setTooltip(String tooltip) {
        this.tooltipText = tooltip;
    }

    /**
     * Checks if this switch item is currently selected.
     * @return true if selected, false otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /** Same as isSelected, for the check box column of the switch table. */
    public boolean isChecked() {
        return selected;
    }

    /** The label, as the name column of the switch table shows it. */
    public String getName() {
        return getLabel();
    }

    /** The tooltip, as the description column of the switch table shows it. */
    public String getDescription() {
        return getTooltip();
    }

    /**
     * Gets the icon associated with this switch item.
     * @return the ContextKey icon, or null if no icon is set
     */
    public ContextKey getIcon() {
        return icon;
    }

    /**
     * Gets the click handler associated with this switch item.
     * @return the CompanyList click handler, or null if no handler is set
     */
    public CompanyList getClickHandler() {
        return clickHandler;
    }

    /**
     * Sets the selection state of this switch item.
     * @param selected true to select, false to deselect
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the icon for this switch item.
     * @param icon the ContextKey icon to set
     */
    public void setIcon(ContextKey icon) {
        this.icon = icon;
    }

    /**
     * Sets the click handler for this switch item.
     * @param clickHandler the CompanyList click handler to set
     */
    public void setClickHandler(CompanyList clickHandler) {
        this.clickHandler = clickHandler;
    }

    /** What the item tells about itself when the mouse is on it; null when nothing. */
    private veldaren.ItemInfo info;

    public veldaren.ItemInfo getInfo() {
        return info;
    }

    public void setInfo(veldaren.ItemInfo info) {
        this.info = info;
    }

    /** The code the item stands for: the label its selection is kept by. */
    public String getCode() {
        return label;
    }

    /**
     * Creates a new SwitchItem with the specified label and tooltip.
     * The key will be set to the label value and selection defaults to false.
     *
     * @param label
     *            the display label for the switch item
     * @param tooltip
     *            the tooltip text for the switch item
     */
    public SwitchItem(String label, String tooltip) {
        // Selection defaults to false.
        this(label, tooltip, false);
    }

    /**
     * Creates a new SwitchItem with the specified label, tooltip, and initial selection state.
     * The key will be set to the label value.
     *
     * @param label
     *            the display label for the switch item
     * @param tooltip
     *            the tooltip text for the switch item
     * @param active
     *            the initial selection state of the switch item
     */
    public SwitchItem(String label, String tooltip, boolean active) {
        // The label doubles as the key, so a later change to the public label leaves the key as it
        // was.
        this(label, label, tooltip, active);
    }

    /**
     * Creates a new SwitchItem with the specified label, key, tooltip, and initial selection state.
     *
     * @param label
     *            the display label for the switch item
     * @param key
     *            the key identifier for the switch item
     * @param tooltip
     *            the tooltip text for the switch item
     * @param selected
     *            the initial selection state of the switch item
     */
    public SwitchItem(String label, String key, String tooltip, boolean selected) {
        this.label = label;
        this.key = key;
        this.tooltip = tooltip;
        this.selected = selected;
    }

    /**
     * Creates a new SwitchItem as a copy of another SwitchItem.
     * Label, key, tooltip and selection state are copied; icon and click handler are not.
     *
     * @param item
     *            the SwitchItem to copy
     */
    public SwitchItem(SwitchItem item) {
        // Icon and click handler are left null in the copy.
        this(item.getLabel(), item.getKey(), item.getTooltip(), item.isSelected());
    }
}
