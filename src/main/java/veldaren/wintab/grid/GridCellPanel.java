/*
 * Shows a clickable label with the cell's title text and a details-menu icon, and, when the owning
 * window is a ToolbarWintabView with toolbar items, builds a themed popup menu from those items.
 * Listener objects for mouse, popup, view and font events are created per instance, and the static
 * methods at the end give package code access to the private label, popup menu, owner window and
 * hover, font and permission handlers. The view and font listeners are registered in the
 * constructor and removed in destroy, so destroy must be called when the panel is discarded.
 */
package veldaren.wintab.grid;

import feature.analystaction.ui.ComplexSelectionCallback;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

import jclient.ClientContext;
import jclient.FontChangeListener;

import pelbetec.HotkeyComponent;

import jtoolbar.ToolbarItem;

import veldaren.PopupUtils;
import veldaren.ThemedPopupMenu;
import veldaren.wintab.ToolbarWintabView;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

import trader.action.TicketActionAdapter;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;

import twslaunch.trader.common.Disposable;

public class GridCellPanel extends JPanel implements HotkeyComponent, Disposable
{
  private final WintabWindow window;
  private final IWintabGridCellConfiguration cellConfiguration;
  private final JLabel label;
  private ThemedPopupMenu popupMenu;
  private Color hoverForeground;
  private Color defaultForeground;
  /**
   * Updated through setMenuShowing; while true, clearHoverStyle leaves the hover look in place.
   */
  private boolean menuShowing;
  private final WintabEventListener viewListener = new CellViewListener(this, null);
  private final PopupMenuListener popupListener = new CellPopupListener(this);
  private final FontChangeListener settingsListener = new CellSettingsListener(this);
  private final MouseListener mouseListener = new CellMouseListener(this);

  /**
   * Runs once in the constructor and again through refreshDetailsPermissions, hiding the label
   * whenever the window's details are not visible.
   */
  private void onDetailsPermissionsChanged()
  {
    this.label.setVisible(this.window.isDetailsVisible());
  }

  public GridCellPanel(final WintabWindow paramWintabWindow, final IWintabGridCellConfiguration paramIWintabGridCellConfiguration)
  {
    final int[] flags = WintabViewMode.getFlags();
    setLayout(new BoxLayout(this, 0));
    setOpaque(false);
    window = paramWintabWindow;
    cellConfiguration = paramIWintabGridCellConfiguration;
    label = new JLabel(paramIWintabGridCellConfiguration.getTitleText());
    label.setToolTipText(paramIWintabGridCellConfiguration.getTitleText());
    label.addMouseListener(mouseListener);
    label.setIcon(Icons.DETAILS_MENU.getIcon());
    // Position 2 is SwingConstants.LEFT, so the title text sits to the left of the icon.
    label.setHorizontalTextPosition(2);
    add(label);
    onDetailsPermissionsChanged();
    if (flags != null) {
      if (paramWintabWindow.getEventSource() != null)
        paramWintabWindow.getEventSource().addListener(viewListener);
      // Both colors are taken once from the label's starting foreground, with hover using a
      // brighter variant.
      defaultForeground = label.getForeground();
      hoverForeground = label.getForeground().brighter();
      ClientContext.getInstance().getFontManager().addFontListener(FontType.DAILY_LINEUP, settingsListener);
    }
    if ((paramWintabWindow instanceof ToolbarWintabView)) {
      ToolbarItem[] arrayOfToolbarItem = ((ToolbarWintabView)paramWintabWindow).getToolbarItems();
      if (flags == null) {
        return;
      }
      // The popup menu is built only when toolbar items exist; otherwise popupMenu stays null,
      // which updateFont checks.
      if (arrayOfToolbarItem != null) {
        popupMenu = new GridCellPopupMenu(this);
        for (ToolbarItem localToolbarItem : arrayOfToolbarItem) {
          if (flags == null) break;
          if (flags != null) {
            // TicketActionAdapter items supply their own menu item; every other item builds one
            // through createMenuItem(null, false).
            if (((Object) localToolbarItem instanceof TicketActionAdapter)) {
              popupMenu.add(((TicketActionAdapter) (Object) localToolbarItem).getMenuItem());
            } else {
              popupMenu.add(localToolbarItem.createMenuItem(null, false));
            }
          }
          if (flags == null) {
            StringUtils.debug(StringUtils.caller());
            popupMenu.add(localToolbarItem.createMenuItem(null, false));
          }
        }
        popupMenu.setThemeKey("Classic");
        popupMenu.addPopupMenuListener(popupListener);
      }
    }

    // Runs last so the label and any popup menu built above get the same font.
    updateFont();
  }

  /**
   * Resolves the DAILY_LINEUP font and applies it to the label, the popup menu and each of its
   * items; with flags present it stops after the label when there is no popup menu.
   */
  private void updateFont()
  {
    ComplexSelectionCallback.apply(label);
    final int[] flags = WintabViewMode.getFlags();
    Font localFont = ComponentUtils.resolveFont(FontType.DAILY_LINEUP.font());
    label.setFont(localFont);
    if (flags != null) {
      if (popupMenu == null) return;
      popupMenu.setFont(localFont);
    }
    PopupUtils.forEachItem(popupMenu, paramJMenuItem -> applyFont(localFont, paramJMenuItem));
  }

  private void applyHoverStyle() {
    // Cursor type 12 is Cursor.HAND_CURSOR, marking the label as clickable.
    label.setCursor(Cursor.getPredefinedCursor(12));
    label.setForeground(hoverForeground);
  }

  private void clearHoverStyle() {
    if (WintabViewMode.getFlags() != null) {
      // keep the hover look while the popup menu is open
      if (menuShowing) return;
      // Restores cursor type 0, Cursor.DEFAULT_CURSOR.
      label.setCursor(Cursor.getPredefinedCursor(0));
    }
    label.setForeground(defaultForeground);
  }

  @Override
  public void destroy()
  {
    // Removes only the view and font listeners; the mouse listener stays on the label.
    if (WintabViewMode.getFlags() != null) {
      if (window.getEventSource() != null)
        window.getEventSource().removeListener(viewListener);
      ClientContext.getInstance().getFontManager().removeFontListener(FontType.DAILY_LINEUP, settingsListener);
    }
  }

  @Override
  public HotkeyHandler2 getHotkeyHandler()
  {
    return window.getHotkeyHandler();
  }

  private static void applyFont(final Font paramFont, final JMenuItem paramJMenuItem)
  {
    paramJMenuItem.setFont(paramFont);
  }

  /**
   * Returns the stored value so a caller can use the call inside an expression.
   */
  static boolean setMenuShowing(final GridCellPanel paramGridCellPanel, final boolean paramBoolean)
  {
    paramGridCellPanel.menuShowing = paramBoolean;
    return paramBoolean;
  }

  static void applyHoverStyleTo(final GridCellPanel paramGridCellPanel) {
    paramGridCellPanel.applyHoverStyle();
  }

  static void clearHoverStyleTo(final GridCellPanel paramGridCellPanel) {
    paramGridCellPanel.clearHoverStyle();
  }

  static void updateFontTo(final GridCellPanel paramGridCellPanel) {
    paramGridCellPanel.updateFont();
  }

  static ThemedPopupMenu getPopupMenu(final GridCellPanel paramGridCellPanel) {
    return paramGridCellPanel.popupMenu;
  }

  static JLabel getLabel(final GridCellPanel paramGridCellPanel) {
    return paramGridCellPanel.label;
  }

  static WintabWindow getOwner(final GridCellPanel paramGridCellPanel) {
    return paramGridCellPanel.window;
  }

  static void refreshDetailsPermissions(final GridCellPanel paramGridCellPanel) {
    paramGridCellPanel.onDetailsPermissionsChanged();
  }
}
