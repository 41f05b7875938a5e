package pelbetec;

import java.awt.Component;

/** A component inside a hotkey window that knows the component the window's hotkeys run on. */
public interface HotkeyContainer
{
    Component getHotkeyComponent();
}
