/*
 * Label UI that paints only a label's icon, centered, and otherwise defers to DrillDownLabelUI
 * with a gray mark color.
 */
package feature.advisorsetup.groups;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import talrenex.ui.DrillDownLabelUI;

class GrayIconLabelRenderer extends DrillDownLabelUI
{
    public GrayIconLabelRenderer()
    {
        super(true);
    }
    
    @Override
    protected Color getMarkColor(JComponent c)
    {
        return Color.GRAY;
    }
    
    @Override
    public void paint(Graphics g, JComponent c)
    {
        JLabel label = (JLabel) c;
        Icon icon = label.getIcon();
        if (icon != null)
        {
            // Integer division centers the icon and rounds down: a width of 40 with a 16-pixel
            // icon gives x = 12.
            int x = (c.getWidth() - icon.getIconWidth()) / 2;
            int y = (c.getHeight() - icon.getIconHeight()) / 2;
            icon.paintIcon(c, g, x, y);
        }
        else {
            super.paint(g, c);
        }
    }
}
