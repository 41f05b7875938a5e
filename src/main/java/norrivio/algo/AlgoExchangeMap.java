package norrivio.algo;

import java.util.Iterator;

/** The algo exchanges the server announced, by exchange name. */
public class AlgoExchangeMap extends AlgoGenericMap<String, AlgoExchange>
{
    /** Iterates over the exchanges. */
    public Iterator<AlgoExchange> iterator()
    {
        return valueIterator();
    }
}
