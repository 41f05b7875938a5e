package scanner;

/**
 * Builds the location tree of an instrument from the scanner parameters' full tree: the part of
 * it the instrument can be scanned in.
 */
public class LocationTreeFactory {
    private final ScanParameterResponse response;

    public LocationTreeFactory(ScanParameterResponse response) {
        this.response = response;
    }

    /**
     * The locations of the instrument; the global root is included for a global instrument of the
     * Global location type. Empty when the parameters have no tree.
     */
    public LocationTree create(Instrument instrument, String locationType) {
        LocationTree tree = response == null ? null : response.getLocationTree();
        if (tree == null || instrument == null) {
            return new LocationTree();
        }
        return tree.forInstrument(instrument, Instrument.GLOBAL_GROUP.equals(locationType));
    }
}
