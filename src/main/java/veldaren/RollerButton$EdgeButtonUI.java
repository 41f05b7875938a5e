/*
 * Button UI for the edge buttons of a RollerButton. It paints the fill using the roller's fill
 * color, then draws an arrow sized to the whole button. Border and focus painting are off, and the
 * cut-off size is fixed at 6. The arrow color comes from the RollerButton; in mode zero it
 * switches to the rollover color on hover and to a themed color when the button is disabled.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

import veldaren.plaf.ColorTransforms;

public class RollerButton$EdgeButtonUI extends CutOffButton$ButtonUI {
    /**
     * In mode zero, true selects the right-pointing arrow and false the left one.
     */
    private final boolean m_right;
    final RollerButton outer;

    public RollerButton$EdgeButtonUI(RollerButton outer, boolean right) {
        super();
        this.outer = outer;
        this.m_right = right;
    }

    @Override
    protected int getCutOffSize(Component component) {
        return 6;
    }

    @Override
    protected boolean drawsBorder() {
        return false;
    }

    @Override
    protected boolean drawsFocus(JComponent component) {
        return false;
    }

    @Override
    protected void paintBackground(Graphics graphics, JComponent component) {
        // The gray passed here does not reach the fill, because paintButton replaces it with the
        // roller's fill color.
        this.paintButton((AbstractButton)component, (Graphics2D)graphics, Color.GRAY);
    }

    @Override
    protected Color getBackgroundColor() {
        return ColorTransforms.getColor("MosaicUIColors.calendar.rollerHeader.background");
    }

    @Override
    protected void paintButton(AbstractButton button, Graphics2D graphics, Color color) {
        int mode = jClientMode.mode();
        super.paintButton(button, graphics, RollerButton.getFillColor(this.outer));
        ButtonModel model = button.getModel();
        Color arrowColor = RollerButton.getArrowColor(this.outer);
        // paintRight first holds the rollover state. In mode zero it is replaced by m_right once
        // the color is chosen.
        boolean paintRight = model.isRollover();
        if (mode == 0) {
            if (paintRight) {
                arrowColor = RollerButton.getArrowRolloverColor(this.outer);
            }
            // The disabled check runs after the rollover check, so a disabled button gets the
            // disabled color even when the pointer is over it.
            if (!model.isEnabled()) {
                arrowColor = ColorTransforms.getColor("MosaicUIColors.calendar.rollerLeftArrow.foreground");
            }
            paintRight = this.m_right;
        }

        // Outside mode zero, paintRight is still the rollover state, so a hovered button draws the
        // right arrow and then the left arrow over it.
        if (paintRight) {
            RollerButton.getRightArrowIcon(this.outer).setIconHeight(button.getHeight());
            RollerButton.getRightArrowIcon(this.outer).setIconWidth(button.getWidth());
            RollerButton.getRightArrowIcon(this.outer).paintArrow(button, graphics, 0, 0, null, arrowColor);
            if (mode == 0) {
                return;
            }
        }

        RollerButton.getLeftArrowIcon(this.outer).setIconHeight(button.getHeight());
        RollerButton.getLeftArrowIcon(this.outer).setIconWidth(button.getWidth());
        RollerButton.getLeftArrowIcon(this.outer).paintArrow(button, graphics, 0, 0, null, arrowColor);
    }
}
