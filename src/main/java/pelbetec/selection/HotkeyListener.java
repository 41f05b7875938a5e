package pelbetec.selection;

/** Told when the selection hotkeys act on changes. */
public interface HotkeyListener
{
    void selectionChanged( SelectionGroup group );
}
