/*
 * List renderer decorator that leaves every item as its delegate draws it, except the
 * "PctChangeMoved" entry. When the delegate returns a label for that entry, the label is
 * relabelled and placed in a row panel followed by a gap, a gray link icon and glue. The panel and
 * icon label are created once and reused for each such cell.
 */
package fa.allocations;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import trader.common.ComponentUtils;

import twslaunch.trader.common.ColorableIcon;

class PctChangeRenderer implements ListCellRenderer {
  private final ListCellRenderer delegate;

  private final JPanel panel = new JPanel();

  // Without the theme's link icon the label shows no icon.
  private final JLabel linkLabel = new JLabel(UIManager.get("ExternalLinkIcon") instanceof ColorableIcon
      ? ((ColorableIcon) UIManager.get("ExternalLinkIcon")).withColor(Color.GRAY) : null);

  PctChangeRenderer(ListCellRenderer delegate) {
    this.delegate = delegate;
    panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component tag = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    if (!"PctChangeMoved".equals(value)) {
      return tag;
    }

    if (!(tag instanceof JLabel)) {
      return tag;
    }

    ((JLabel) tag).setText("PctChange");

    // Clearing first keeps components from earlier cells from piling up; copying the label's
    // background carries the selection or list colour onto the panel.
    panel.removeAll();
    panel.setBackground(tag.getBackground());
    panel.add(tag);
    panel.add(ComponentUtils.createGap());
    panel.add(linkLabel);
    panel.add(Box.createHorizontalGlue());

    return  panel;
  }
}
