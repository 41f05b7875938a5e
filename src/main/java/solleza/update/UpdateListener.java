package solleza.update;

import java.util.List;

import jclient.Contract2;

/**
 * Told when the instruments a chart shows change. Each answer is the range of data to draw
 * again, or null when nothing needs drawing again.
 */
public interface UpdateListener {

    /** The chart now shows the instrument. */
    default DataRange updateInstrument(Contract2 instrument) {
        return null;
    }

    /** The chart now shows the instruments. */
    default DataRange updateInstruments(List<Contract2> instruments) {
        return null;
    }
}
