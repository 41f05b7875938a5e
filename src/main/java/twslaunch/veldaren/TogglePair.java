package twslaunch.veldaren;

import javax.swing.JToggleButton;

/**
 * A two-way switch of two named options, e.g. two account types.
 */
public class TogglePair extends ToggleButtonPair {

    public TogglePair(String firstText, String secondText) {
        super(firstText, secondText);
    }

    public JToggleButton getFirstButton() {
        return firstButton();
    }

    public JToggleButton getSecondButton() {
        return secondButton();
    }

    /** The first option's button, whose selection tells which option is chosen. */
    public JToggleButton getButton() {
        return firstButton();
    }

    /** Shows the second option as chosen for true, the first for false. */
    public void updateSelection(boolean secondSelected) {
        setState(secondSelected);
    }
}
