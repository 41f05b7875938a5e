package jtoolbar;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.page.Page;

import trader.common.ContextKey;

/**
 * Generic component of a toolbar item whose own component is not built: a flat button with the
 * item's icon and title that opens the item's page.
 */
class ToolbarItemPanel extends JPanel {

  final ToolbarItem item;
  private final JButton button;

  /** The item's panel with its normal icon; a null font keeps the default one. */
  ToolbarItemPanel(ToolbarItem item, Font font) {
    this(item, item.getModel(), font);
  }

  ToolbarItemPanel(ToolbarItem item, ContextKey icon, Font font) {
    super(new BorderLayout());
    this.item = item;
    setOpaque(false);
    button = new JButton(item.getTitle());
    button.setToolTipText(item.getTooltip());
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    button.setFocusable(false);
    button.setBorder(ToolbarButton.NORMAL_BORDER);
    button.setContentAreaFilled(false);
    if (icon != null) {
      button.setIcon(icon.getIcon());
    }
    if (font != null) {
      button.setFont(font);
    }
    button.addActionListener(e -> {
      Page page = item.getPage();
      if (page != null) {
        page.open(e, null);
      }
    });
    add(button, BorderLayout.CENTER);
  }

  public ToolbarItem getItem() {
    return item;
  }

  public JButton getButton() {
    return button;
  }
}
