package norrivio;

/** Raised when an attribute's own value read from FIX is invalid. */
public class AttributeException extends AttributeLoadException
{
    public AttributeException( Throwable cause )
    {
        super( cause );
    }

    public AttributeException( String message )
    {
        super( message );
    }
}
