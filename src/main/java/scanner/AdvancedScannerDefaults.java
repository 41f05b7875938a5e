package scanner;

import java.util.ArrayList;
import java.util.List;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The per-instrument defaults of the advanced scanner sent with a scan parameter response: the
 * scan code and filter each instrument type starts with.
 */
public class AdvancedScannerDefaults extends ArrayList<InstrumentConfiguration>
        implements DontObfuscate, ListOfXmlables<InstrumentConfiguration> {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<InstrumentConfiguration> getElementClass() {
        return InstrumentConfiguration.class;
    }

    public List<InstrumentConfiguration> getConfigurations() {
        return this;
    }

    /** The defaults, one configuration per instrument type. */
    public AdvancedScannerDefaults getDefaults() {
        return this;
    }
}
