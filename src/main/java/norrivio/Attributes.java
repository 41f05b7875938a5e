package norrivio;

/** DRAFT */
public class Attributes
{
    public Attributes()
    {
    }
}
