package feature.fractionalsize;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI of a link-styled button: text and icon only, with no pressed fill or focus ring, and the
 * text underlined while the pointer is over the button.
 */
public class UrlButtonUI extends BasicButtonUI
{
    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        if (c instanceof AbstractButton) {
            ((AbstractButton) c).setRolloverEnabled(true);
        }
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
    {
        super.paintText(g, b, textRect, text);
        ButtonModel model = b.getModel();
        if (model.isRollover() || model.isArmed()) {
            int baseline = textRect.y + g.getFontMetrics(b.getFont()).getAscent() + 1;
            g.setColor(b.getForeground());
            g.drawLine(textRect.x, baseline, textRect.x + textRect.width - 1, baseline);
        }
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        // a link has no pressed fill
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
                              Rectangle iconRect)
    {
        // no focus ring on a link
    }
}
