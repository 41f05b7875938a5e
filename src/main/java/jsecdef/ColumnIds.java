package jsecdef;

/**
 * Column ids the contract definition tables share.
 */
public final class ColumnIds {

    /**
     * The column a bonds table sorts by until the user picks another: the bond's name, so the
     * comparable bonds are listed by issuer and maturity.
     */
    public static final ColumnIdEnum DEFAULT_SORT_COLUMN = ColumnIdEnum.CONTRACT_NAME_BOND_CONSOLIDATED;

    private ColumnIds() {
    }
}
