package norrivio.algo;

/** The algorithms of an algo exchange, by name. */
public class AlgorithmsMap extends AlgoGenericMap<String, Algorithm>
{
    /** The algorithms, in no particular order. */
    public java.util.Iterator<Algorithm> iterator()
    {
        return values().iterator();
    }

    /** The algorithms, as iterator. */
    public java.util.Iterator<Algorithm> algorithmIterator()
    {
        return iterator();
    }
}
