package feature.fx;

import javax.swing.SwingUtilities;

import pelbetec.ShowHotkeyPopup;

import trader.tab.ActivatableContainer;
import trader.tab.TabManager;

/**
 * Where the FX trader's hotkey list is shown from: the hotkey popup and the windows of the
 * session, the popup going over the active one.
 */
class HotkeyHost
{
  private final ShowHotkeyPopup popup = new ShowHotkeyPopup();
  private final TabHolder tabHolder;

  HotkeyHost(TabManager tabs)
  {
    this.tabHolder = new TabHolder(tabs);
  }

  /** Shows the hotkey popup over the active window, on the event thread. */
  void showPopup()
  {
    SwingUtilities.invokeLater(new HotkeyPopupTask(this));
  }

  static TabHolder getTabHolder(HotkeyHost host)
  {
    return host.tabHolder;
  }

  static ShowHotkeyPopup getPopup(HotkeyHost host)
  {
    return host.popup;
  }

  /** The windows of the session, as the popup finds the one to show over. */
  static final class TabHolder
  {
    private final TabManager tabs;

    TabHolder(TabManager tabs)
    {
      this.tabs = tabs;
    }

    /** The window of the active tab; null while none is active. */
    ActivatableContainer getActiveContainer()
    {
      return this.tabs.getSelectedContainer();
    }
  }
}
