package veldaren;

/**
 * A button bar whose caller lays it out itself; {@link #alignButtons()} gives the buttons one size.
 */
public class ButtonPanel extends OrderListener {

    public ButtonPanel() {
        super();
    }

    /** Gives all buttons the size of the largest and lays the bar out again. */
    public void alignButtons() {
        updateLayout();
    }
}
