package norrivio.algo;

/** Algo attributes by name: an algorithm's parameters, or the values an order sets for them. */
public class AlgoAttributeMap extends AlgoGenericMap<String, AlgoAttribute>
{
    /** Name of the parameter that carries the algorithm's strategy name. */
    public static final String STRATEGY = "strategy";

    /** The strategy name the attributes are for, or null where none is set. */
    public String getAlgoName()
    {
        AlgoAttribute strategy = get( STRATEGY );
        Object value = strategy == null ? null : strategy.getValue();
        return value == null ? null : value.toString();
    }

    /** A copy holding copies of the attributes. */
    public AlgoAttributeMap copy()
    {
        AlgoAttributeMap copy = new AlgoAttributeMap();
        for ( AlgoAttribute a : values() )
        {
            copy.addElement( a.clone() );
        }
        return copy;
    }
}
