/*
 * Toolbar item that swaps in modern UI delegates and child components through the base class's
 * factory hooks. updateUI picks the UI on each call from launch and look-and-feel state, while the
 * overridden factories build a ModernButtonUI, a ModernContractStatusColumn and, when menu entries
 * exist, a ModernHotkeyButton.
 */
package veldaren.plaf.modern;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import jclient.page.PercentLookup;

import pelbetec.HotkeyMgr;

import jtoolbar.ToolbarBase;
import jtoolbar.ToolbarItemBase;
import jtoolbar.ContractStatusColumn;
import jtoolbar.ToolbarMenuEntry;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.tab.PageTracker;
import torviria.LaunchGate;

public class ModernToolbarItem extends ToolbarItemBase {
  public ModernToolbarItem(ToolbarBase MCTmp, PageTracker pgTmp,
      ContextKey aKey, String imgSrc, String tempTip, ToolbarMenuEntry[] mHnd, jclient.page.Page aLoookup) {
    super(MCTmp, pgTmp, aKey, imgSrc, tempTip, mHnd, aLoookup);
  }

  public ModernToolbarItem(ToolbarBase MCTmp, PageTracker pgTmp,
      ContextKey aKey, String imgSrc, String tempTip, ToolbarMenuEntry[] mHnd) {
    super(MCTmp, pgTmp, aKey, imgSrc, tempTip, mHnd);
  }

  @Override
  public void updateUI() {
      // The default-UI check comes first, so it wins even when the V2 look and feel is active.
      if (LaunchGate.useDefaultUI()) {
        super.updateUI();
        return;
      } // End if.
      if (ModernLookAndFeel.computeV2Active()) {
        // Returns right after installing the split button UI, skipping super.updateUI.
        setUI(ModernSplitButtonUI.createUI(this));
        return;
      } // End if.
      super.updateUI();
  } // End updateUI().

  @Override
  protected ButtonUI createButtonUI(AbstractButton b) {
    return createModernButtonUI();
  } // End createButtonUI(AbstractButton).

  @Override
  protected ContractStatusColumn createToolbarButton(WindowAction buttonActionItem,
      String selectionStr, Icon buttonIconItem) {
    return new ModernContractStatusColumn(this, buttonActionItem, selectionStr, buttonIconItem);
  } // End createStatusColumn(WindowAction,String,Icon).

  @Override
  protected JButton createHotkeyButton(HotkeyMgr hkCollector, ToolbarMenuEntry[] mHnd) {
    // Stays null when mHnd is null or empty, so no hotkey button is built without menu entries.
    JButton ret = null;
    if(mHnd != null && mHnd.length > 0) {
      ret = new ModernHotkeyButton(this, hkCollector, mHnd);
    } // End if.
    return ret;
  } // End createHotkeyButton(HotkeyMgr,ToolbarMenuEntry[]).

  static private ButtonUI createModernButtonUI() {
    // Each call returns a new ModernButtonUI instance, not a shared one.
    return new ModernButtonUI();
  } // End createModernButtonUI().

  static ButtonUI createToolbarButtonUI() {
    return createModernButtonUI();
  }
} // End class ModernToolbarItem
