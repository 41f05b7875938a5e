package jtoolbar;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import feature.font.FontType;

import veldaren.ButtonWithCircleStatus;
import veldaren.StatusButton;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * Toolbar button with a status badge for a toolbar item: the item's icon over a text, in the
 * toolbar's font, with an optional text line under it that updaters fill in.
 */
class IconToolbarButton extends StatusButton {

  final ToolbarItem item;
  final ToolbarBase toolbar;
  /** Text line under the button; null when there is none. */
  final ComplexSelectionCallback label;

  IconToolbarButton(ToolbarItem item, Tag text, int gap, ComplexSelectionCallback label,
      FontType fontType, ButtonWithCircleStatus.Schema schema, ToolbarBase toolbar) {
    super(schema);
    this.item = item;
    this.toolbar = toolbar;
    this.label = label;
    JButton button = getButton();
    button.setText(text == null ? null : text.getText());
    button.setToolTipText(item.getTooltip());
    button.setIconTextGap(gap);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    button.setFocusable(false);
    ContextKey icon = item.getModel();
    if (icon != null) {
      button.setIcon(icon.getIcon());
    }
    Font font = fontType == null ? null : fontType.getFont();
    if (font != null) {
      button.setFont(font);
    }
    if (label != null) {
      if (fontType != null) {
        label.setFont(fontType.smallerFont());
      }
      add(label, BorderLayout.SOUTH);
    }
  }
}
