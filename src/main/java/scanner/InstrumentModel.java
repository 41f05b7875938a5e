package scanner;

import java.util.Vector;

/**
 * The instrument a scanner's filters work against: the instruments the scan parameters offer, and
 * the one chosen in the scan settings.
 */
public class InstrumentModel {

    /** Where the instruments come from: the scanner's scan parameters. */
    public static final class Source {
        private final ScannerContext context;

        Source(ScannerContext context) {
            this.context = context;
        }

        /** The instruments of the scan parameters, in their order; null before parameters arrived. */
        public Vector<Instrument> getInstruments() {
            ScanParameterResponse response = context.getScanParameterResponse();
            InstrumentList list = response != null ? response.getInstruments() : null;
            if (list == null) {
                return null;
            }
            Vector<Instrument> result = new Vector<>(list.size());
            for (ScannerListItem item : list) {
                if (item instanceof Instrument) {
                    result.add((Instrument) item);
                }
            }
            return result;
        }
    }

    private final ScannerContext context;
    private final Source source;

    public InstrumentModel(ScannerContext context) {
        this.context = context;
        this.source = new Source(context);
    }

    public Source getSource() {
        return source;
    }

    /** The instrument of the scan settings, or null. */
    public Instrument getInstrument() {
        ScanConfig config = context.getScanConfig();
        return config != null ? config.getInstrument() : null;
    }

    /** Chooses the instrument in the scan settings; false when it was chosen already or there are no settings. */
    public boolean setInstrument(Instrument instrument) {
        ScanConfig config = context.getScanConfig();
        if (config == null || (instrument == null ? config.getInstrument() == null : instrument.equals(config.getInstrument()))) {
            return false;
        }
        config.setInstrument(instrument);
        return true;
    }
}
