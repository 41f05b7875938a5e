package trader.configuration.data.button;

/**
 * A set of configured buttons other button sets start from, such as the main window's blotter
 * buttons. The set itself is left as it is; pruning gives a copy.
 */
public class ButtonsSet {

    private final ButtonsMgr source;

    public ButtonsSet(ButtonsMgr source) {
        this.source = source;
    }

    /** The buttons the set stands for; null when there are none. */
    public ButtonsMgr getSource() {
        return source;
    }

    /**
     * A copy of the set's buttons and transmit flag without the buttons whose action is missing
     * or not supported; null when the set has no buttons manager.
     */
    public ButtonsMgr pruneInvalid() {
        if (source == null) {
            return null;
        }
        ButtonsMgr copy = new ButtonsMgr();
        ArButton buttons = new ArButton();
        if (source.getButtons() != null) {
            buttons.addAll(source.getButtons());
        }
        copy.setButtons(buttons);
        copy.setTransmit(source.isTransmit());
        copy.pruneInvalid();
        return copy;
    }
}
