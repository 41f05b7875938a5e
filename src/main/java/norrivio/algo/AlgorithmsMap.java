package norrivio.algo;

/** The algorithms of an algo exchange, by name. */
public class AlgorithmsMap extends AlgoGenericMap<String, Algorithm>
{
}
