package jtoolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import veldaren.ActionButton;

import trader.action.WindowAction;

/**
 * Main button of a toolbar entry: runs the entry's window action and shows the entry's hover and
 * press state on its owner.
 */
public class ContractStatusColumn extends ActionButton {

  /** The entry the button belongs to. */
  protected final ToolbarButton owner;

  public ContractStatusColumn(ToolbarButton owner, WindowAction action, String text, Icon icon) {
    super(action, text);
    this.owner = owner;
    if (icon != null) {
      setIcon(icon);
    }
    setHorizontalTextPosition(SwingConstants.RIGHT);
    setRolloverEnabled(true);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        ToolbarButton.showRollover(ContractStatusColumn.this);
        owner.updateEffect();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        ToolbarButton.showNormal(ContractStatusColumn.this);
        owner.updateEffect();
      }
    });
  }

  public ToolbarButton getOwner() {
    return owner;
  }
}
