package veldaren.switchcomponent;

import jutils.ArString;

/**
 * No-operation implementation of the Converter interface for SwitchModel.
 * This class provides a stub implementation that does nothing in response to
 * switch model events. It serves as a placeholder or base class for custom
 * listeners that need to implement only specific event handling methods while
 * ignoring others.
 * 
 * <p>The class also holds a shared guard array that is created when the class is loaded.</p>
 */
public class NoOpSwitchListener implements Converter {

    static {
        // The array is only created when none is set yet, so a guard assigned earlier through
        // setGuard is kept.
        if(getGuard() == null) setGuard(new int[2]);
    } // guard code

    /**
     * No-operation implementation for when a SwitchItem is inserted into the switch model.
     * This method does nothing and serves as a placeholder for custom implementations.
     *
     * @param i the index position where the item was inserted
     */
    @Override
    public void onInserted(int i) {
    }

    /**
     * No-operation implementation for when a SwitchItem is removed from the switch model.
     * This method does nothing and serves as a placeholder for custom implementations.
     *
     * @param i the index position where the item was removed
     */
    @Override
    public void onRemoved(int i) {
    }

    /**
     * No-operation implementation for when the active selection state of a SwitchItem changes.
     * This method does nothing and serves as a placeholder for custom implementations.
     *
     * @param i        the index position of the changed item
     * @param selected the new selection state of the item
     */
    @Override
    public void onChanged(int i, boolean selected) {
    }

    /**
     * No-operation implementation for when the overall selection of the switch model changes.
     * This method does nothing and serves as a placeholder for custom implementations.
     *
     * @param oldSelection the previous selection state (ignored)
     * @param newSelection the new selection state (ignored)
     */
    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
    }

    /**
     * Does nothing; the listener holds no state.
     */
    public void reset() {


    }

    /**
     * Static, so a single array is shared by every instance and by every caller of setGuard.
     */
    private static int[] guard;

    public static void setGuard(final int[] guard) {
        NoOpSwitchListener.guard = guard;
    }

    public static int[] getGuard() {
        // Returns the shared array itself, so changes made through it are seen by all holders.
        return guard;
    }

}
