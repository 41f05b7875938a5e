package pelbetec.selection;

/** Anything that can list its selections for a provider. */
public interface SelectionProvider
{
    /** A provider with nothing selected. */
    SelectionProvider NONE = provider -> new HotkeySelection2[0];

    HotkeySelection2[] getSelections( HotkeySelection provider );

    /** Tells the listener of changes of the selection, where the provider is a selection that tells of them. */
    default void addSelectionListener( SelectionListener listener )
    {
        if ( this instanceof HotkeySelection )
        {
            ( (HotkeySelection) this ).addListener( listener );
        }
    }

    default void removeSelectionListener( SelectionListener listener )
    {
        if ( this instanceof HotkeySelection )
        {
            ( (HotkeySelection) this ).removeListener( listener );
        }
    }
}
