package trader.configuration.data.button;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * Builds the footer of the button configuration panel: which node of the button sets is shown,
 * and the transmit switch that applies to all its buttons and the nodes below it.
 */
final class ButtonPanelFooter {

  private ButtonPanelFooter() {
  }

  private static final ButtonPanelFooter CURRENT = new ButtonPanelFooter();

  /** The selector of the current look, whose font the configuration controls derive theirs from. */
  static ButtonPanelFooter current() {
    return CURRENT;
  }

  /** The label font of the current look and feel. */
  Font font() {
    return UIManager.getFont("Label.font");
  }

  static void populate(ButtonsMgr manager, JPanel panel) {
    panel.removeAll();
    if (manager != null) {
      JLabel title = new JLabel(describe(manager));
      title.setOpaque(false);
      panel.add(title, BorderLayout.WEST);

      JCheckBox transmit = new JCheckBox(new Tag("Transmit").getText(), manager.isTransmit());
      transmit.setOpaque(false);
      transmit.setEnabled(!manager.isReadOnly());
      transmit.addActionListener(e -> manager.setTransmitRecursive(transmit.isSelected(), true));
      panel.add(transmit, BorderLayout.EAST);
    }
    panel.revalidate();
    panel.repaint();
  }

  /** The name of the node: the security type, the symbol under it, or the custom name. */
  static String describe(ButtonsMgr manager) {
    switch (manager.getNodeType()) {
    case SEC_TYPE:
      return StringUtils.notNull(manager.getSecType());
    case SYMBOL:
      return StringUtils.notNull(manager.getSecType()) + " / " + StringUtils.notNull(manager.getSymbol());
    case CUSTOM:
      return StringUtils.notNull(manager.getCustomName());
    case ROOT:
      return new Tag("Default").getText();
    default:
      return StringUtils.EMPTY;
    }
  }
}
