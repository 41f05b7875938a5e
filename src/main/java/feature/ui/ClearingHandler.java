package feature.ui;

import javax.swing.JCheckBox;

/**
 * The state behind the check box some tooltips show under their text: whether the tooltip's
 * extra part is hidden. The tooltip builds its check box from {@link #getModel()}, shows the
 * inverse of {@link #isHidden()} in it, and writes the user's choice back with
 * {@link #setHidden(boolean)}.
 */
public interface ClearingHandler {

    /** Builds the check box a tooltip shows for this state. */
    interface Model {
        /**
         * Creates a new check box for the state.
         *
         * @return the check box
         */
        JCheckBox createCheckBox();
    }

    /**
     * Tells whether the extra part of the tooltip is hidden.
     *
     * @return true when hidden
     */
    boolean isHidden();

    /**
     * Sets whether the extra part of the tooltip is hidden.
     *
     * @param hidden the new value
     */
    void setHidden(boolean hidden);

    /**
     * Returns the model that builds the tooltip's check box.
     *
     * @return the check box model
     */
    Model getModel();
}
