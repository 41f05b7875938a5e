/*
 * Colours a sidecar action button by its mouse state rather than its active state. Pressed gets a
 * dark gradient, rollover gets a brightened green, and otherwise the inherited active or inactive
 * fill is used. The text and stripe colour is dark gray, except green on rollover.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;

public class SidecarGradientButtonUI extends SidecarStateButtonUI {

    public SidecarGradientButtonUI(SidecarActionButton state) {
        super(state);
    }

    /**
     * The active flag is ignored here, since only pressed and rollover change the colour.
     */
    @Override
    protected Color getTextColor(boolean active, JComponent c) {
        if (((JButton) c).getModel().isPressed()) {
            return Color.DARK_GRAY;
        } else if (((JButton) c).getModel().isRollover()) {
            return GREEN;
        }
        return Color.DARK_GRAY;
    }

    @Override
    protected void paintBackgroundFill(Graphics2D g, JComponent c) {
        if (((JButton) c).getModel().isPressed()) {
            // The gradient runs vertically from black to gray over the top 18 pixels. Below that,
            // the gray continues because the paint is non-cyclic.
            g.setPaint(new GradientPaint(0, 0, Color.BLACK, 0, 18, Color.GRAY));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            return;
        } else if (((JButton) c).getModel().isRollover()) {
            // Both gradient endpoints use the same colour, so the rollover fill is a solid
            // brightened dark green.
            g.setPaint(new GradientPaint(0, 0, DARK_GREEN.brighter(), 0, 18,
                    DARK_GREEN.brighter()));
        } else {
            g.setPaint(getFillPaint(isActive()));
        }
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
