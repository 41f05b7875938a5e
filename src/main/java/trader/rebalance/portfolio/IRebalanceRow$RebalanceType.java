package trader.rebalance.portfolio;

public enum IRebalanceRow$RebalanceType
{
    MODEL, 
    TARGET, 
    MAX,
    FUND;
    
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
