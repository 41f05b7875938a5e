package norrivio.algo;

/**
 * Lists of legal values shared by the algorithms of an exchange, by list name; a parameter's
 * content names the list in its legal strings as "@name".
 */
public class AlgoLegalStringsMap extends AlgoGenericMap<String, AlgoAttributeContent>
{
}
