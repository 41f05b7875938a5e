package trader.common.hotkey;

/**
 * What handles the hotkeys of a dialog's quote panel.
 */
public interface HotkeyProvider
{
}
