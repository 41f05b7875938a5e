package scanner.similarproducts;

import scanner.Instrument;
import scanner.ScanType;

/**
 * A scan of products similar to a company's, known by its id. NONE stands for no scan.
 */
public class SimilarProductsScan {
    public static final SimilarProductsScan NONE = new SimilarProductsScan(0, "");

    private final int scanId;
    private final String name;
    private final Instrument instrument;
    private final ScanType scanType;

    public SimilarProductsScan(int scanId, String name) {
        this(scanId, name, null, null);
    }

    /** A scan of the instrument kind, ranking by the scan type; either may be null for the default. */
    public SimilarProductsScan(int scanId, String name, Instrument instrument, ScanType scanType) {
        this.scanId = scanId;
        this.name = name;
        this.instrument = instrument;
        this.scanType = scanType;
    }

    /** The kind of instrument the scan looks for; null for the default. */
    public Instrument getInstrument() {
        return instrument;
    }

    /** What the scan ranks by; null for the default. */
    public ScanType getScanType() {
        return scanType;
    }

    public int getScanId() {
        return scanId;
    }

    /** Same as getScanId. */
    public int getId() {
        return scanId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
