package norrivio;

/** Raised when a value read from a FIX message or record cannot be made into an attribute. */
public class AttributeLoadException extends Exception
{
    public AttributeLoadException( Throwable cause )
    {
        super( cause == null ? null : cause.getMessage(), cause );
    }

    public AttributeLoadException( String message )
    {
        super( message );
    }
}
