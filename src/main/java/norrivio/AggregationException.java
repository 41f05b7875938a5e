package norrivio;

/** Raised when a value read from a FIX message or record cannot be made into an attribute. */
public class AggregationException extends Exception
{
    public AggregationException( Throwable cause )
    {
        super( cause == null ? null : cause.getMessage(), cause );
    }

    public AggregationException( String message )
    {
        super( message );
    }
}
