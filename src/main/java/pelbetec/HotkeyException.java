package pelbetec;

/** Raised when a hotkey cannot run on what is selected. */
public class HotkeyException extends ActionException
{
    public HotkeyException( String message )
    {
        super( message );
    }

    public HotkeyException( String message, Throwable cause )
    {
        super( message );
        initCause( cause );
    }
}
