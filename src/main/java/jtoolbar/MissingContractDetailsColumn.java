package jtoolbar;

import javax.swing.Icon;

import trader.action.WindowAction;

/** Main button of a main window toolbar entry; its content area stays unfilled until pressed. */
class MissingContractDetailsColumn extends ContractStatusColumn {

  MissingContractDetailsColumn(ToolbarButton owner, WindowAction action, String text, Icon icon) {
    super(owner, action, text, icon);
    setContentAreaFilled(false);
    getModel().addChangeListener(e -> setContentAreaFilled(getModel().isPressed()));
  }
}
