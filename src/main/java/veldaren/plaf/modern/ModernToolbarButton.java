package veldaren.plaf.modern;

import javax.swing.AbstractButton;
import javax.swing.plaf.ButtonUI;

import jclient.page.Page;

import jtoolbar.ToolbarMenuEntry;
import jtoolbar.ToolbarBase;
import jtoolbar.ToolbarItemBase;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.ContextKey;
import trader.tab.PageTracker;

/** Main toolbar button of the modern look: flat at rest, filled on rollover, press or selection. */
public class ModernToolbarButton extends ToolbarItemBase {

  public ModernToolbarButton(ToolbarBase toolbar, PageTracker tab, ContextKey icon, String text,
      String tooltip, ToolbarMenuEntry[] subItems, Page page) {
    super(toolbar, tab, icon, text, tooltip, subItems, page);
  }

  /** The modern look gets the modern button look; any other look keeps the main toolbar one. */
  @Override
  protected ButtonUI createButtonUI(AbstractButton button) {
    return ModernLookAndFeel.isActive() ? new ModernButtonUI() : super.createButtonUI(button);
  }
}
