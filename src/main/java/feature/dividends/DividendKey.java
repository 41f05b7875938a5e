package feature.dividends;

/**
 * The key the dividend cache files a contract's schedules under: the contract's key.
 */
public final class DividendKey {
    private final String contractKey;

    public DividendKey(String contractKey) {
        this.contractKey = contractKey;
    }

    public String getContractKey() {
        return contractKey;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DividendKey && java.util.Objects.equals(contractKey, ((DividendKey) obj).contractKey);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(contractKey);
    }

    @Override
    public String toString() {
        return contractKey;
    }
}
