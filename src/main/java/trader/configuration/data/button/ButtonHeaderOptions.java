package trader.configuration.data.button;

/**
 * The options shown in the header of a button set's settings page: whether its orders are
 * transmitted at once and whether its buttons are armed.
 */
public class ButtonHeaderOptions {

    private boolean transmit;
    private boolean buttonsEnabled = true;

    public ButtonHeaderOptions() {
    }

    public ButtonHeaderOptions(boolean transmit, boolean buttonsEnabled) {
        this.transmit = transmit;
        this.buttonsEnabled = buttonsEnabled;
    }

    /** True when the orders the buttons create are transmitted without a confirmation. */
    public boolean isTransmit() {
        return transmit;
    }

    public void setTransmit(boolean transmit) {
        this.transmit = transmit;
    }

    /** True when the buttons are armed and can be pressed. */
    public boolean isButtonsEnabled() {
        return buttonsEnabled;
    }

    public void setButtonsEnabled(boolean buttonsEnabled) {
        this.buttonsEnabled = buttonsEnabled;
    }

    @Override
    public String toString() {
        return "transmit=" + transmit + " buttonsEnabled=" + buttonsEnabled;
    }
}
