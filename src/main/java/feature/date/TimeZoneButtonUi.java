/*
 * Paints the time zone button of a CalendarPanel flat: the whole background is filled before
 * painting, pressing shows only that background, and disabled text takes the panel's base color.
 */
package feature.date;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import veldaren.plaf.ComponentUiFactory;

class TimeZoneButtonUi extends ComponentUiFactory{
    TimeZoneButtonUi(CalendarPanel owner) {
        this.owner = owner;
    }
    @Override
    public void update(Graphics g, JComponent c) {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        paint(g, c);
    }
    protected void paintButtonPressed(Graphics g, AbstractButton button)
    {
        g.setColor(button.getBackground());
        g.fillRect(0, 0, button.getWidth(), button.getHeight());
    }
    protected Color getDisabledTextColor() {
        return owner.getBaseColor();
    }
    private final CalendarPanel owner;
}
