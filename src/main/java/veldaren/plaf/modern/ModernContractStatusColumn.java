package veldaren.plaf.modern;

import javax.swing.Icon;

import jtoolbar.ContractStatusColumn;

import trader.action.WindowAction;

/**
 * Main button of a toolbar entry in the modern look: drawn by the modern button UI, with its
 * content area filled only while it is pressed.
 */
class ModernContractStatusColumn extends ContractStatusColumn {

  ModernContractStatusColumn(ModernToolbarItem owner, WindowAction action, String text, Icon icon) {
    super(owner, action, text, icon);
    setUI(ModernToolbarItem.createToolbarButtonUI());
    setContentAreaFilled(false);
    setFocusable(false);
    getModel().addChangeListener(e -> setContentAreaFilled(getModel().isPressed()));
  }

  /** Keeps the modern button UI when the look and feel changes. */
  @Override
  public void updateUI() {
    setUI(ModernToolbarItem.createToolbarButtonUI());
  }
}
