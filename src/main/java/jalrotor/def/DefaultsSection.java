package jalrotor.def;

import java.awt.Dimension;

import javax.swing.JRadioButton;

import trader.common.ValidationException;

/**
 * One selectable section of an account defaults page. A ComponentGroup keeps its sections
 * exclusive, aligns their column widths and refreshes, resets and validates them together.
 */
public interface DefaultsSection {

    /** The radio button that selects the section. */
    JRadioButton getToggleButton();

    /** Enables the section's content when its toggle is selected. */
    void updateEnabled();

    void enableToggle();

    /** Applies the section's state after another section was selected. */
    void applyState();

    /** Reloads the section's controls from the settings. */
    void refreshState();

    void reset();

    /** Preferred width per column (three columns); a null entry for an empty column. */
    Dimension[] computeMaxSizes();

    void applySizes(Dimension[] sizes);

    /** Validates the selected section; throws when its input is wrong. */
    boolean checkActive(boolean apply) throws ValidationException;

    boolean computeActive() throws ValidationException;
}
