package trader.order.confirm;

/**
 * How the sections of a confirmation are laid out, as bits: plain panels instead of borderless
 * ones, and the like. Options are switched on and off by their bit.
 */
public class LayoutOptions {

    /** The sections use plain panels rather than see-through borderless ones. */
    public static final int PLAIN_PANELS = 1;

    private int bits;

    public LayoutOptions() {
    }

    public LayoutOptions(int bits) {
        this.bits = bits;
    }

    public synchronized void enable(int option) {
        bits |= option;
    }

    public synchronized void disable(int option) {
        bits &= ~option;
    }

    public synchronized boolean isEnabled(int option) {
        return (bits & option) == option;
    }

    public boolean usePlainPanels() {
        return isEnabled(PLAIN_PANELS);
    }
}
