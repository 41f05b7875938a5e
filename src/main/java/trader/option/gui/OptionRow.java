package trader.option.gui;

import jclient.Instrument2;
import jclient.OrderRow;

/**
 * A row of the option chain table that stands for one option instrument.
 */
public class OptionRow extends OrderRow {

    private final Instrument2 instrument;

    public OptionRow(Instrument2 instrument) {
        this.instrument = instrument;
    }

    /** The option the row shows. */
    public Instrument2 instrument() {
        return instrument;
    }
}
