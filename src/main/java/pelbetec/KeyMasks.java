package pelbetec;

/** Modifier masks of the platform. */
public final class KeyMasks
{
    private KeyMasks()
    {
    }

    /** The menu shortcut modifier: Command on macOS, Ctrl elsewhere. */
    public static int getShortcutMask()
    {
        return HotkeyModifiers.menuShortcutMask();
    }
}
