/*
 * A toolbar button made of a main button and a secondary arrow button, placed by
 * StackedButtonLayout. The component itself is painted by GradientButtonUI, while the main and
 * arrow buttons get their own stacked UIs. The constructor sets the main button's alignment and,
 * while flags are non-null, adds armed-press handling and clears tooltips. applyState mirrors
 * whether the button's target is open through the selected state. hideMenu closes the popup, and
 * whether it calls the base implementation depends on the flags and on whether the menu was
 * visible.
 */
package jtoolbar;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ButtonUI;

import jclient.page.Page;

import pelbetec.HotkeyMgr;

import veldaren.ActionButton;
import veldaren.ButtonUtils;

import trader.action.WindowAction;
import trader.tab.PageTracker;

public class StackedToolbarButton extends ToolbarButton {
  public static final String ACTION_KEY = "USE_ACTION";
  
  public StackedToolbarButton(PageTracker tab, String text, String tooltip, ToolbarMenuEntry[] mouseHandlers, Page page, int buttonHorizontalAlignment, ToolbarBase parent) {
    super(tab, null, text, tooltip, mouseHandlers, page, parent);
    int[] flags = ToolbarButton.getFlags();
    ActionButton button = getButton();
    button.setHorizontalAlignment(buttonHorizontalAlignment);
    if (flags != null) {
      // The armed handler and button configuration are added only when menu handlers exist.
      if (mouseHandlers != null) {
        button.addMouseListener(new ArmedButtonHandler(this, button));
        ButtonUtils.configure(button);
      }  
      // The tooltip is cleared on the main button, so tooltip text set elsewhere on it is not
      // shown.
      button.setToolTipText((String)null);
    }
    AbstractButton secondaryButton = getSecondaryButton();
    // With non-null flags, a missing secondary button ends construction here; otherwise its
    // tooltip is cleared too.
    if (flags != null)
      if (secondaryButton == null)
        return;  
    secondaryButton.setToolTipText((String)null);
  }
  
  @Override
  protected LayoutManager createLayout() { return new StackedButtonLayout(this); }
  
  @Override
  public void updateUI() { setUI(GradientButtonUI.createUI(this)); }
  
  /**
   * The main button gets the stacked UI, and any other button (the arrow) gets the arrow UI drawn
   * in blue.
   */
  @Override
  protected ButtonUI createButtonUI(AbstractButton button) { return (button == getButton()) ? new StackedButton.StackedButtonUI() : new StackedButton.StackedButtonArrowUI(this, Color.BLUE); }
  
  @Override
  protected RestrictedItem createToolbarButton(WindowAction action, String text, Icon icon) { return new ItemList(this, action, text, icon); }
  
  @Override
  protected JButton createHotkeyButton(HotkeyMgr hotKeyMgr, ToolbarMenuEntry[] mouseHandlers) {
        final int[] flags = ToolbarButton.getFlags();
        ClosePriceExplanationColumn hotkeyButton = null;
        // With non-null flags, a null or empty handler array yields no hotkey button, and the
        // method returns null.
        if (flags == null || mouseHandlers != null) {
            if (mouseHandlers.length > 0) {
                hotkeyButton = new ClosePriceExplanationColumn(this, hotKeyMgr, mouseHandlers);
            }
        }
        if (flags != null) {
            if (hotkeyButton != null) {
                ButtonUtils.configure(hotkeyButton);
            }
        }
        return hotkeyButton;
    }
  
  @Override
  protected void configureButton(AbstractButton button) {
      final int[] flags = ToolbarButton.getFlags();
        super.configureButton(button);
        if (flags != null) {
            if (button == null) {
                return;
            }
            // The content area is filled by the UI while setOpaque(false), applied in every case,
            // lets the toolbar behind show through unpainted pixels.
            button.setContentAreaFilled(true);
        }
        button.setOpaque(false);
    }

  @Override
  public JButton getMainButton() {
    // Returns whatever getButton() yields, which may be null.
    int[] flags = ToolbarButton.getFlags();
    ActionButton button = getButton();
    if (flags != null)
      button = (button != null) ? getButton() : null; 
    return button;
  }
  
  /** Shows the state of what the button opens: pressed while it is open. */
  public void applyState(boolean open) {
    // Does nothing when there is no main button; the repaint makes the selected look show at once.
    JButton button = getMainButton();
    if (button != null) {
      button.setSelected(open);
      button.repaint();
    }
  }

  @Override
  protected void hideMenu() {
    // With non-null flags: no menu means nothing happens; a hidden menu goes to super.hideMenu; a
    // visible menu is hidden without calling super. With null flags the menu is hidden and then
    // super.hideMenu runs.
    int[] flags = ToolbarButton.getFlags();
    JPopupMenu menu = getPopupMenu();
    if (flags != null)
      if (menu == null)
        return; 
    if (flags != null)
      if (!menu.isVisible()) {
        super.hideMenu();
        return;
      }  
    menu.setVisible(false);
    if (flags != null)
      return; 
    super.hideMenu();
  }
}
