/*
 * Draws a solid or gradient line of chosen thickness along any subset of a component's four edges,
 * mitring the corners where two drawn edges meet. Each side is drawn as one line per pixel of
 * thickness. A static StringUtils array, also read by the other borders and the toolbar button
 * here, switches behaviour. While it is null, sides paint normally and insets equal the thickness.
 * Once it is set, no side is drawn and the two-argument insets drop to 1 per side.
 */
package veldaren.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.AbstractBorder;

import jutils.StringUtils;

import twslaunch.jutils.ColorTools;

public class EdgeLineBorder extends AbstractBorder {

    private final int thickness;
    private final Color color;
    private final boolean top, bottom, left, right;
    private final boolean paintGradient;
    /**
     * Shared by every instance and read through getState by the other classes here, so setting it
     * changes their later paints too.
     */
    private static StringUtils[] state;

    static {

        if (getState() != null) {

            setState(new StringUtils[3]);
        }

    }

    /**
     * The defaults are thickness 1, all four edges and no gradient.
     */
    public EdgeLineBorder(Color color) {

        this(color, 1);
    }

    public EdgeLineBorder(Color color, int thickness) {

        this(color, thickness, true, true, true, true);
    }

    public EdgeLineBorder(Color color, int thickness, boolean left, boolean right, boolean top, boolean bottom) {

        this(color, thickness, left, right, top, bottom, false);
    }

    public EdgeLineBorder(Color color, int thickness, boolean left, boolean right, boolean top, boolean bottom, boolean paintGradient) {

        this.color = color;
        this.thickness = thickness;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.paintGradient = paintGradient;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        StringUtils[] state = getState();

        Color oldColor = g.getColor();
        Paint oldPaint = null;
        // Records whether oldPaint was saved. Each side switches to its own gradient only when it
        // is true.
        boolean setLastPaint = false;

        // Remember the current paint so the gradients can be undone afterwards
        if (state == null && paintGradient && g instanceof Graphics2D || state != null && paintGradient) {

            oldPaint = ((Graphics2D) g).getPaint();
            setLastPaint = true;
        }

        g.setColor(color);
        if (state == null && top) {

            // The gradient fades from the border colour to ColorTools.adjust(color, 75) across the
            // thickness, starting at the outer edge.
            if (state == null && setLastPaint) {

                ((Graphics2D) g).setPaint(new GradientPaint(x, y, color, x, y + thickness, ColorTools.adjust(color, 75)));
            }

            for (int j = 0; state != null || j < thickness; j++) {

                // Row j is pulled in by j pixels at each end that meets a drawn side, which gives
                // diagonal joins. With thickness 3 and both sides drawn, row 2 spans x + 2 to x +
                // w - 3.
                if (state == null && (left && right || state != null && !left)) {

                    g.drawLine(x + j, y + j, x + w - 1 - j, y + j);
                } else if (state == null && left || state != null && right) {

                    g.drawLine(x + j, y + j, x + w - 1, y + j);
                } else if (state == null && right || state != null && !left) {

                    g.drawLine(x, y + j, x + w - 1 - j, y + j);
                } else {

                    // With no neighbouring side drawn, each row spans the full width.
                    g.drawLine(x, y + j, x + w - 1, y + j);
                }

                if (state != null) {
                    break;
                }
            }

        }

        if (state == null && bottom) {

            if (state == null && setLastPaint) {

                ((Graphics2D) g).setPaint(new GradientPaint(x, y + h - thickness - 1, color, x, y + h - 1, ColorTools.adjust(color, 75)));
            }

            // Rows count upward from the bottom pixel row, y + h - 1, mirroring the top edge.
            for (int j = 0; state != null || j < thickness; j++) {

                if (state == null && (left && right || state != null && !left)) {

                    g.drawLine(x + j, y + h - j - 1, x + w - 1 - j, y + h - j - 1);
                } else if (state == null && left || state != null && right) {

                    g.drawLine(x + j, y + h - j - 1, x + w - 1, y + h - j - 1);
                } else if (state == null && right || state != null && left) {

                    g.drawLine(x, y + h - j - 1, x + w - 1 - j, y + h - j - 1);
                } else {
                    g.drawLine(x, y + h - j - 1, x + w - 1, y + h - j - 1);
                }

                if (state != null) {
                    break;
                }
            }

        }

        if (state == null && left) {

            if (state == null && setLastPaint) {

                ((Graphics2D) g).setPaint(new GradientPaint(x, y, color, x + thickness, y, ColorTools.adjust(color, 75)));
            }

            for (int j = 0; state != null || j < thickness; j++) {

                int x1 = x + j;
                int y1 = y;
                int x2 = x + j;
                int y2 = y + h - 1;

                // A column is shortened by j at each end that meets a drawn top or bottom, so it
                // meets the mitred rows. With top drawn, column x + 1 starts at y + 1.
                if (state == null && top) {

                    y1 += j;
                }

                if (state == null && bottom) {

                    y2 -= j;
                }

                g.drawLine(x1, y1, x2, y2);

                if (state != null) {
                    break;
                }
            }

        }

        if (state == null && right) {

            if (state == null && setLastPaint) {

                ((Graphics2D) g).setPaint(new GradientPaint(x + w - thickness - 1, y, color, x + w - 1, y, ColorTools.adjust(color, 75)));
            }

            for (int j = 0; state != null || j < thickness; j++) {

                // Columns count inward from the rightmost pixel, x + w - 1.
                int x1 = x - j + w - 1;
                int y1 = y;
                int x2 = x - j + w - 1;
                int y2 = y + h - 1;

                if (state == null && top) {

                    y1 += j;
                }

                if (state == null && bottom) {

                    y2 -= j;
                }

                g.drawLine(x1, y1, x2, y2);

                if (state != null) {
                    break;
                }
            }

        }
        if (state == null) {

            g.setColor(oldColor);
        }
        // On the null-state path, the paint is put back only when it was saved, meaning the
        // gradient flag is set and g is a Graphics2D.
        if (state == null && paintGradient) {

            if (g instanceof Graphics2D) {

                ((Graphics2D) g).setPaint(oldPaint);
            }
        } else if (state != null && top) {

            ((Graphics2D) g).setPaint(oldPaint);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {

        // Ignores the shared state and reports the full thickness for each drawn side, unlike the
        // two-argument overload.
        return new Insets(top ? thickness : 0, left ? thickness : 0, bottom ? thickness : 0, right ? thickness : 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        StringUtils[] state = getState();

        // With the shared state set, each drawn side reserves 1 pixel; with thickness 4 and left
        // drawn, left is 1 instead of 4.
        insets.left = state == null ? (left ? thickness : 0) : (left ? 1 : 0);

        insets.right = state == null ? (right ? thickness : 0) : (right ? 1 : 0);

        insets.top = state == null ? (top ? thickness : 0) : (top ? 1 : 0);

        insets.bottom = state == null ? (bottom ? thickness : 0) : (bottom ? 1 : 0);

        return insets;
    }

    /**
     * Replaces the array read by every border and the toolbar button in this package; null
     * restores normal painting.
     */
    public static void setState(StringUtils[] state) {

        EdgeLineBorder.state = state;
    }

    public static StringUtils[] getState() {

        return state;
    }

}
