package pelbetec;

import java.awt.event.InputEvent;

/**
 * What a button set sees of its hotkeys: the modifier masks its hotkeys use (or-ed together) and
 * whether hotkeys are enabled. The readable form of the modifiers is cached and built again on
 * {@link #refresh()}.
 */
public class HotkeyCache
{
    private final int flags;
    private final boolean ready;
    private String modifiersText = "";

    public HotkeyCache( int flags, boolean ready )
    {
        this.flags = flags;
        this.ready = ready;
    }

    public int getFlags()
    {
        return flags;
    }

    /** Whether hotkeys are enabled for the set. */
    public boolean isReady()
    {
        return ready;
    }

    /** Whether a hotkey of the set already uses every modifier of the mask. */
    public boolean usesModifiers( int mask )
    {
        return ready && mask != 0 && ( flags & mask ) == mask;
    }

    /** The modifiers in use, as the platform names them, e.g. "Ctrl+Shift". */
    public String getModifiersText()
    {
        return modifiersText;
    }

    /** Builds the cached text of the modifiers again. */
    public void refresh()
    {
        modifiersText = ready ? InputEvent.getModifiersExText( flags ) : "";
    }

    @Override
    public String toString()
    {
        return "HotkeyCache[" + modifiersText + ( ready ? "" : ", disabled" ) + "]";
    }
}
