package pelbetec.selection;

/**
 * Observer of a hotkey selection, told when the selected items change.
 */
public interface HotkeySelectionObserver extends SelectionListener
{
}
