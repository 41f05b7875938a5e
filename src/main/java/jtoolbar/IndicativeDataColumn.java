package jtoolbar;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import pelbetec.HotkeyMgr;

/**
 * Arrow button of a toolbar entry: a press drops down the entry's menu of sub items below the
 * button, a second press closes it.
 */
class IndicativeDataColumn extends BasicArrowButton {

  final ToolbarButton owner;

  IndicativeDataColumn(ToolbarButton owner, HotkeyMgr hotkeyMgr, ToolbarMenuEntry[] handlers) {
    super(SwingConstants.SOUTH);
    this.owner = owner;
    // The tooltip of the first handler, a blank one otherwise.
    setToolTipText(handlers.length > 0 && handlers[0] != null ? handlers[0].getTooltip() : " ");
    setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    setFocusable(false);
    JButton button = this;
    addActionListener(e -> SwingUtilities.invokeLater(new PopupToggleTask(owner, button)));
  }

  @Override
  public Dimension getPreferredSize() {
    // As wide as a third of the font size times two, at least 12 pixels.
    int size = getFont() == null ? 12 : Math.max(12, getFont().getSize() * 2 / 3 + 4);
    return new Dimension(size, super.getPreferredSize().height);
  }
}
