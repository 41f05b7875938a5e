package trader.rebalance.portfolio;

public enum IRebalanceRow$RebalanceType
{
    MODEL, 
    TARGET, 
    MAX,
    FUND,
    /** To the minimum: the value an action stored for the row. */
    MIN;
    
    /**
     * True for MODEL and TARGET, false for MAX and FUND.
     */
    boolean mustCloseRestricted()
    {
        if ( PortfolioTableModel.guard() == null)
        {
            if ( this == MODEL)
            {
                return true;
            }
        }
        else
        {
            return this == MODEL;
        }
        return this == TARGET;
    }
}
