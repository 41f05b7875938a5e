package feature.selector.menu;

/**
 * Confirm listener that is also told about changes of a toggle control
 * in addition to the OK / Cancel button
 */
public interface ToggleConfirmListener extends ConfirmListener {
    /**
     * Called when the toggle changes
     *
     * @param isChecked the new state
     */
    void onToggle(boolean isChecked);
}
