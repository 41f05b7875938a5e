package pelbetec.selection;

/** A component that offers its hotkey selection provider. */
public interface HotkeySelectionAware
{
    HotkeySelection getSelectionProvider();
}
