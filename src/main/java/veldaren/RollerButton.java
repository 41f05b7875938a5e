/*
 * A borderless, non-focusable, transparent roller-bar button whose painting is left to
 * RollerButton$EdgeButtonUI. updateUI installs that UI again on each look-and-feel change. The
 * button holds a left and a right arrow icon, both 16 pixels square, and three colors read from
 * color keys. Each color setter repaints. Static accessors let the UI class read this state
 * without public getters.
 */
package veldaren;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;

import veldaren.plaf.ColorTransforms;

/**
 * Borderless, focusless button of a roller bar that shows an arrow to the left or to the right
 * (see RollerButton$EdgeButtonUI). It keeps its UI across look and feel changes.
 */
public class RollerButton extends JButton {
    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_SIZE = 16;

    private final boolean right;
    private final RollerArrowIcon leftArrowIcon = new RollerArrowIcon(false, DEFAULT_SIZE, DEFAULT_SIZE);
    private final RollerArrowIcon rightArrowIcon = new RollerArrowIcon(true, DEFAULT_SIZE, DEFAULT_SIZE);
    /**
     * The colors are read once, when the button is built; updateUI does not read them again, so a
     * later theme change shows only through the setters.
     */
    private Color fillColor = ColorTransforms.getColor("MosaicUIColors.calendar.rollerHeader.background");
    private Color arrowColor = ColorTransforms.getColor("MosaicUIColors.calendarTableHeader.foreground");
    private Color arrowRolloverColor = ColorTransforms.getColor("MosaicUIColors.calendar.rollerArrowOver.foreground");

    public RollerButton(boolean right) {
        this.right = right;
        setFocusable(false);
        setFocusPainted(false);
        setBorderPainted(false);
        // With no content-area fill and no opacity, the parent shows through wherever the edge UI
        // does not paint.
        setContentAreaFilled(false);
        setRolloverEnabled(true);
        setOpaque(false);
        setPreferredSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
        // This second call runs after the fields are set, so it installs the edge UI. The call
        // from JButton's constructor took the default path.
        updateUI();
    }

    public boolean isRight() {
        return right;
    }

    @Override
    public void updateUI() {
        // JButton's constructor calls this before the fields are set; the constructor calls it
        // again once they are.
        if (leftArrowIcon == null) {
            super.updateUI();
            return;
        }
        // A new UI instance is made on every call and told the arrow direction. A look-and-feel
        // switch therefore keeps the edge painting instead of falling back to the default button
        // UI.
        setUI(new RollerButton$EdgeButtonUI(this, right));
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        repaint();
    }

    public void setArrowColor(Color arrowColor) {
        this.arrowColor = arrowColor;
        repaint();
    }

    public void setArrowRolloverColor(Color arrowRolloverColor) {
        this.arrowRolloverColor = arrowRolloverColor;
        repaint();
    }

    static Color getFillColor(RollerButton button) {
        return button.fillColor;
    }

    static Color getArrowColor(RollerButton button) {
        return button.arrowColor;
    }

    static Color getArrowRolloverColor(RollerButton button) {
        return button.arrowRolloverColor;
    }

    static RollerArrowIcon getLeftArrowIcon(RollerButton button) {
        return button.leftArrowIcon;
    }

    static RollerArrowIcon getRightArrowIcon(RollerButton button) {
        return button.rightArrowIcon;
    }
}
