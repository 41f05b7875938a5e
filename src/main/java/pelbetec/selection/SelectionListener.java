package pelbetec.selection;

/** Listener of a provider's selection; providers take it as well as a plain hotkey listener. */
public interface SelectionListener extends HotkeyListener
{
}
