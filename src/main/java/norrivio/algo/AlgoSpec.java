package norrivio.algo;

/**
 * What an algorithm needs of a contract before it is offered for it: the IB type (order type
 * permission) of the contract it needs, by its id.
 */
public final class AlgoSpec
{
    private final String m_id;

    public AlgoSpec( String id )
    {
        m_id = id;
    }

    /** The id of the IB type the algorithm needs. */
    public String getId()
    {
        return m_id;
    }

    @Override
    public String toString()
    {
        return m_id;
    }
}
