package feature.dividends;

import java.awt.Component;

import jclient.Contract2;

import pelbetec.WindowTypeAction;

/**
 * Opens the dividend schedule of a contract, from the component that asked for it (none when the
 * request came from elsewhere).
 */
public class DividendsAction {

    /** Window type the dividend schedule is registered under. */
    public static final String WINDOW_TYPE = "Dividends";

    /** Settings key of the schedule opened in a window of its own. */
    static final String SEPARATE = "separate";

    private final Component invoker;

    public DividendsAction(Component invoker) {
        this.invoker = invoker;
    }

    /** Opens the contract's schedule; separate opens it in a window of its own. */
    public void open(Contract2 contract, boolean separate) {
        WindowTypeAction.open(WINDOW_TYPE, separate ? SEPARATE : null, contract, invoker);
    }
}
