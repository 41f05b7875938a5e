package feature.dividends;

/**
 * The dividend manager's entry for one contract: its package once loaded (null until then) and
 * when it was last stored.
 */
public class DividendPackageEntry {
    private volatile DividendPackage dividendPackage;
    private volatile long updated;

    /** The contract's package; null while it has not been loaded. */
    public DividendPackage getPackage() {
        return dividendPackage;
    }

    public void setPackage(DividendPackage dividendPackage) {
        this.dividendPackage = dividendPackage;
        this.updated = System.currentTimeMillis();
    }

    /** When the package was last stored, in milliseconds; 0 before it was. */
    public long getUpdated() {
        return updated;
    }
}
