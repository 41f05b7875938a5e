package norrivio.algo;

/** Parameter definitions shared by the algorithms of an exchange, by parameter name. */
public class AlgoAttributeContentHolderMap extends AlgoGenericMap<String, AlgoAttributeContent>
{
}
