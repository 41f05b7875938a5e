package pelbetec.selection;

/** Anything that can list its selections for a provider. */
public interface SelectionProvider
{
    /** A provider with nothing selected. */
    SelectionProvider NONE = provider -> new HotkeySelection2[0];

    HotkeySelection2[] getSelections( HotkeySelection provider );
}
