package pelbetec.selection;

/** A button action whose label follows the selection, e.g. "Buy AAPL". */
public interface ReloadableAction
{
    /** The label for the first and second selections; primary for the button's main text. */
    String getLabel( HotkeySelection2 first, HotkeySelection2 second, boolean primary );
}
