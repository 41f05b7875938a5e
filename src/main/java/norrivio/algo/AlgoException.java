package norrivio.algo;

/** Raised when an algo definition is inconsistent, e.g. it names an unknown attribute. */
public class AlgoException extends Exception
{
    public AlgoException( String message )
    {
        super( message );
    }
}
