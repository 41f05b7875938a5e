package scanner;

/**
 * A scan results row made by a results page for one contract of a scan response; subclasses
 * decide which contracts it stands for.
 */
public class FixRequestEntry extends ScanResultRow {

    public FixRequestEntry(Contract contract, ScanResponse response, UpdatingRow page) {
        super(contract, response, page);
    }

    /** The scan contract's id, so a row is found before its instrument is known. */
    @Override
    public int getMatchId() {
        return getScanContract() != null ? getScanContract().getContractIdAsInt() : super.getMatchId();
    }

    /** The row stands for the given scan contract. */
    public boolean matches(Contract contract) {
        return matchesContract(contract);
    }
}
