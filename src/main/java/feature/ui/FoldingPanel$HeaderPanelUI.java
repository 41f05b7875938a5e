/*
 * Paints the divider header as a horizontal line in the theme's line color, drawn at half the
 * header's height. The line runs from just right of the label to the header's right edge plus the
 * panel's gap. The parent panel's flags, lock, expansion, labels and gap decide whether the line
 * is drawn and where.
 */
package feature.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.JtsPanelUI;
import veldaren.plaf.ThemeManager;

class FoldingPanel$HeaderPanelUI extends JtsPanelUI
{
  private FoldingPanel$HeaderPanelUI()
  {
  }

  @Override
  public void paint(final Graphics g, final JComponent c)
  {
    final Container value = c.getParent();
    if (!( value instanceof JPanel))
    {
      return;
    }
    final DividerComponent panel = (DividerComponent) c.getParent();
    final int flags = DividerComponent.flags(panel);
    final Rectangle bounds = c.getBounds();
    // the line is only drawn when flag 2 is set and the panel is not both locked and expanded
    if ((flags & 2) == 0 || (panel.isLocked() && panel.isExpanded()))
    {
      return;
    }
    final Color col = ThemeManager.instance().lineColor();
    final JLabel flag = DividerComponent.textLabel(panel);
    // While the text label is hidden, the line starts after the shadow label instead.
    final Rectangle fb = flag.isVisible() ? DividerComponent.textLabel(panel).getBounds() : DividerComponent.shadowLabel(panel).getBounds();

    final int pos = bounds.height / 2;

    g.setColor(col);

    g.drawLine(fb.x + fb.width + 3, pos, bounds.x + bounds.width + panel.gap(), pos);
  }

  FoldingPanel$HeaderPanelUI(final AccessTag tag)
  {
    this();
  }
}
