package feature.dividends;

/**
 * The dividend manager's entry for one contract: its package once loaded, null until then.
 */
public class DividendPackageEntry {
    private volatile DividendPackage dividendPackage;

    /** The contract's package; null while it has not been loaded. */
    public DividendPackage getPackage() {
        return dividendPackage;
    }

    public void setPackage(DividendPackage dividendPackage) {
        this.dividendPackage = dividendPackage;
    }
}
