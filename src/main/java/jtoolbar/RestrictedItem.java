package jtoolbar;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import trader.action.WindowAction;

/**
 * Main button of a styled toolbar entry: flat, with the text under the icon, painted in the
 * foreground and background the caller sets before {@link #applyStyle()}.
 */
public class RestrictedItem extends ContractStatusColumn {

  public RestrictedItem(ToolbarButton owner, WindowAction action, String text, Icon icon) {
    super(owner, action, text, icon);
  }

  /** Applies the flat style: no border or focus paint, text centered under the icon. */
  public void applyStyle() {
    setBorderPainted(false);
    setFocusPainted(false);
    setContentAreaFilled(false);
    setOpaque(false);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    Font font = getFont();
    if (font != null) {
      setFont(font.deriveFont(Font.BOLD));
    }
    owner.setBackground(getBackground());
  }
}
