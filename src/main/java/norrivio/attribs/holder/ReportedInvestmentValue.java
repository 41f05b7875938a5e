package norrivio.attribs.holder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The investment amount reported for an advisor order, with the share of it that goes to each
 * allocation target (account or model). Kept in the order's attributes; unset as null.
 */
public class ReportedInvestmentValue extends HolderAttribute<Double>
{
    private final Map<String, Double> m_shares = new ConcurrentHashMap<>();

    public ReportedInvestmentValue()
    {
        super( Double.class, -1, null );
    }

    /** The amount reported for the whole order; 0 while none is. */
    public double getAmount()
    {
        Double amount = getValue();
        return amount == null ? 0.0 : amount.doubleValue();
    }

    public void setAmount( double amount )
    {
        setValue( amount );
    }

    /** The share of the amount the target gets, as a fraction; the whole amount (1) when none was reported. */
    public Double getValue( String targetId )
    {
        Double share = targetId == null ? null : m_shares.get( targetId );
        return share == null ? Double.valueOf( 1.0 ) : share;
    }

    /** Records the share of the amount that goes to the target. */
    public void setShare( String targetId, double share )
    {
        if ( targetId != null )
        {
            m_shares.put( targetId, share );
        }
    }
}
