package scanner;

import jutils.StringUtils;

/**
 * Readers of the flags and values the scanner server sends as text: yes/no flags of the
 * parameter data, and the values of a scan result's contract.
 */
public final class DelayedAvailability
{
    private DelayedAvailability()
    {
    }

    /** True for "yes" or "true" in any case; false for anything else, null included. */
    public static boolean isTrue( String value )
    {
        return value != null && ( "yes".equalsIgnoreCase( value.trim() ) || "true".equalsIgnoreCase( value.trim() ) );
    }

    /** True where the flag is set. */
    public static boolean isEnabled( String flag )
    {
        return isTrue( flag );
    }

    /** True where delayed data is available: the flag is set. */
    public static boolean isAvailable( String delayedAvailable )
    {
        return isTrue( delayedAvailable );
    }

    /** Legs of the scanned combo, or none. */
    public static LegsParser getLegs( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? LegsParser.EMPTY : contract.getLegsParser();
    }

    /** Builds the legs of the scanned contract once, so later reads all see the same legs. */
    public static void prepare( ContractScanner scanner )
    {
        getLegs( scanner );
    }

    /** Underlying of the scanned combo as "conId,offset,multiplier", or null. */
    public static String getUnderlyingInfo( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? null : contract.getUnderComp();
    }

    /** Rank of the scanned contract, by which scan results are sorted. */
    public static int sortKey( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? Integer.MAX_VALUE : contract.getRank();
    }

    public static String getDistance( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? null : contract.getDistance();
    }

    public static String getBenchmark( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? null : contract.getBenchmark();
    }

    public static String projectionOf( ContractScanner scanner )
    {
        Contract contract = scanner.getScanContract();
        return contract == null ? null : contract.getProjection();
    }

    /** True where the row shows the same contract: same id and, for combos, same legs. */
    public static boolean matches( ContractScanner row, Contract contract )
    {
        Contract own = row.getScanContract();
        if ( own == null || contract == null )
        {
            return own == contract;
        }
        return own.getContractID() == contract.getContractID()
            && StringUtils.equals( own.getLegs(), contract.getLegs() );
    }
}
