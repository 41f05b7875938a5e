package veldaren;

/**
 * A button bar whose caller lays it out itself and then aligns the buttons.
 */
public class ButtonPanel extends OrderListener {

    public ButtonPanel() {
        super();
    }
}
