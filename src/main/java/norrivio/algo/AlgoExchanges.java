package norrivio.algo;

import java.util.Iterator;

import jclient.Contract2;

import jfix.FixFieldReader;

import mivalia.DontObfuscate;

/**
 * All exchanges are held behind the single shared INSTANCE.
 */
public class AlgoExchanges implements DontObfuscate {

    /**
     * Singleton instance of Algo-Exchanges.
     */
    public static final AlgoExchanges INSTANCE = new AlgoExchanges();

    /**
     * Container of algo exchanges.
     */
    private AlgoExchangeMap m_algoExchangeMap;

    /**
     * Get algo exchange map.
     */
    public AlgoExchangeMap getAlgoExchangeMap() {
        if (m_algoExchangeMap == null) {
            m_algoExchangeMap = new AlgoExchangeMap();
        }

        return m_algoExchangeMap;
    }

    /**
     * Check if there is at least one algo exchange.
     */
    /** The exchanges by name, as getAlgoExchangeMap gives them. */
    public AlgoExchangeMap getExchangeMap() {
        return getAlgoExchangeMap();
    }

    /** Whether an algorithm of any exchange defines attributes for its destination. */
    public boolean hasDestinationAttributes() {
        AlgoExchangeMap map = getAlgoExchangeMap();
        if (map == null)
            return false;
        for (AlgoExchange exchange : map.values()) {
            AlgorithmsMap algorithms = exchange.getAlgorithmsMap();
            if (algorithms == null)
                continue;
            for (Algorithm algorithm : algorithms.values()) {
                if (algorithm.getAttributes() != null && !algorithm.getAttributes().isEmpty())
                    return true;
            }
        }
        return false;
    }

    public boolean hasExchanges() {
        // Unlike getAlgoExchangeMap, this check never creates the map.
        return (m_algoExchangeMap != null) && (m_algoExchangeMap.size() > 0);
    }

    /**
     * Collect the attributes.
     */
    public AlgoAttributeMap collectAttributes(Contract2 c, FixFieldReader fr) {
        AlgoAttributeMap algoAttributeMap = new AlgoAttributeMap();
        Iterator<AlgoExchange> iterator = getAlgoExchangeMap().valueIterator();
        while (iterator.hasNext()) {
            // Stops at the first exchange that filled attributes. If none matched, the returned
            // map is empty rather than null.
            if (iterator.next().fillAttributes(c, algoAttributeMap, fr)) {
                break;
            }
        }

        return algoAttributeMap;
    }

    /**
     * Initialize all containers.
     */
    public void postCreateAll() {
        Iterator<AlgoExchange> iter = getAlgoExchangeMap().valueIterator();

        while (iter.hasNext()) {
            iter.next().postCreate();
        }
    }

    /**
     * Find exchange associated with the algorithm.
     */
    public AlgoExchange findExchange(String algorithmName) {
        // Returns the first exchange containing the algorithm, or null when none does or the name
        // is empty.
        Iterator<AlgoExchange> iter = getAlgoExchangeMap().valueIterator();

        while (iter.hasNext()) {
            AlgoExchange exch = iter.next();
            if (exch.hasAlgorithm(algorithmName)) {
                return exch;
            }
        }

        return null;
    }

    /**
     * Check if the boolean flag is set as Y or N.
     */
    public boolean isSendBooleanAsYorN(String algorithmName) {
        AlgoExchange exchange = findExchange(algorithmName);

        // An algorithm that belongs to no exchange reports false.
        if (exchange == null) {
            return false;
        }

        return exchange.isSendBooleanAsYorN();
    }

    /**
     * To string implementation.
     */
    @Override
    public String toString() {
        // Null until the exchange map has been created.
        return m_algoExchangeMap == null ? null : m_algoExchangeMap.toString();
    }
}
